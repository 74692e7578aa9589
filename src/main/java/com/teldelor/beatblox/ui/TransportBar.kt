/*
 * Draws a two-row transport control: the first row holds play/stop, hush, reset, library, an
 * overflow menu and undo/redo, and the second holds a tempo readout, a pattern label and a tempo
 * slider. Every action is a callback supplied by the caller. The only local state is the slider's
 * draft tempo and whether the menu is open. The draft follows the slider on every move but reaches
 * the caller through onCpm only when a drag finishes, rounded to a whole cpm. Until ready is true,
 * the first row shows just a spinner and a loading message and the second row is not composed.
 */
package com.teldelor.beatblox.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.teldelor.beatblox.ui.ComposableSingletons.helpIcon
import com.teldelor.beatblox.ui.ComposableSingletons.hushIcon
import com.teldelor.beatblox.ui.ComposableSingletons.infoIcon as aboutIcon
import com.teldelor.beatblox.ui.ComposableSingletons.moreIcon as menuIcon
import com.teldelor.beatblox.ui.ComposableSingletons.patternsIcon as libraryIcon
import com.teldelor.beatblox.ui.ComposableSingletons.rateReviewIcon as feedbackIcon
import com.teldelor.beatblox.ui.ComposableSingletons.redoIcon
import com.teldelor.beatblox.ui.ComposableSingletons.resetPatternIcon as resetIcon
import com.teldelor.beatblox.ui.ComposableSingletons.shareIcon
import com.teldelor.beatblox.ui.ComposableSingletons.undoIcon
import kotlin.math.roundToInt

// TransportBar groups the two rows (transport + tempo). Holds local
// dragging state for the slider, committed when the drag ends.
@Composable
fun TransportBar(
    ready: Boolean,
    playing: Boolean,
    loading: Boolean,
    cpm: Double,
    patternName: String?,
    // Library button and overflow menu actions.
    onLibrary: () -> Unit,
    onHelp: () -> Unit,
    onShare: () -> Unit,
    onFeedback: () -> Unit,
    onAbout: () -> Unit,
    // Undo / redo; enabled state comes from the caller.
    canUndo: Boolean,
    canRedo: Boolean,
    onUndo: () -> Unit,
    onRedo: () -> Unit,
    onTogglePlay: () -> Unit,
    onHush: () -> Unit,
    onCpm: (Double) -> Unit,
    onReset: () -> Unit,
) {
    // Local draft of the tempo while the slider is dragged; reset when cpm changes.
    var draft by remember(cpm) { mutableFloatStateOf(cpm.toFloat()) }
    // Overflow menu state; it closes after every click.
    var menuOpen by remember { mutableStateOf(false) }
    // Both rows share this column's 12dp side and 6dp vertical padding, so the tempo row lines up
    // under the buttons.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The not-ready branch replaces the whole first row rather than disabling the buttons,
            // so none of the callbacks can fire before ready.
            if (!ready) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    strokeWidth = 3.dp
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text("Loading Strudel…", style = MaterialTheme.typography.bodyMedium)
                // Leaving the Row's content lambda here skips every button below; the tempo row is
                // kept out by its own ready check, not by this return.
                return@Row
            }

                // Play/stop. An amber ring spins around the button while
                // sounds are loading.
                Box(contentAlignment = Alignment.Center) {
                    // The same onTogglePlay callback serves both states; only the colour, icon and
                    // description switch on playing, so the caller decides what a press means.
                    FilledIconButton(
                        onClick = onTogglePlay,
                        modifier = Modifier.size(48.dp),
                        colors = IconButtonDefaults.filledIconButtonColors(
                            containerColor = if (playing) coral else mint,
                            contentColor = ink,
                        ),
                    ) {
                        Icon(
                            imageVector =
                                if (playing) Icons.Filled.Stop else Icons.Filled.PlayArrow,
                            contentDescription = if (playing) "Stop" else "Play",
                        )
                    }
                    // The Box stacks its children centred and draws later ones on top, so the 56dp
                    // indeterminate spinner forms a ring 4dp wide on each side of the 48dp button
                    // without covering its centre.
                    if (loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(56.dp),
                            color = amber,
                            strokeWidth = 3.dp,
                        )
                    }
                }
                IconButton(onClick = onHush) { hushIcon() }
                IconButton(onClick = onReset) { resetIcon() }
                IconButton(onClick = onLibrary) { libraryIcon() }

                // Overflow menu for secondary actions (share, help,
                // feedback, about).
                Box(contentAlignment = Alignment.TopStart) {
                    // Wrapping the button and the DropdownMenu in one Box makes the menu open
                    // anchored at the button's position.
                    IconButton(onClick = { menuOpen = true }) { menuIcon() }
                    DropdownMenu(
                        expanded = menuOpen,
                        onDismissRequest = { menuOpen = false },
                    ) {
                        // This local helper closes over menuOpen, so each item first sets the menu
                        // to closed and then runs its action; the helper is defined inside the
                        // menu scope and can be used only there.
                        @Composable
                        fun item(label: String, icon: @Composable () -> Unit, action: () -> Unit) {
                            DropdownMenuItem(
                                text = { Text(label) },
                                leadingIcon = icon,
                                onClick = {
                                    menuOpen = false
                                    action()
                                },
                            )
                        }
                        // Items appear top to bottom in call order.
                        item("Share pattern…", { shareIcon() }, onShare)
                        item("Help", { helpIcon() }, onHelp)
                        item("Send feedback", { feedbackIcon() }, onFeedback)
                        item("About", { aboutIcon() }, onAbout)
                    }
                }

                // Flexible gap so undo/redo hugs the right edge regardless
                // of how many buttons live on the left.
                Spacer(modifier = Modifier.weight(1f))
                // With enabled false the button is drawn dimmed and ignores clicks, so onUndo and
                // onRedo run only when the caller reports something to undo or redo.
                IconButton(onClick = onUndo, enabled = canUndo) { undoIcon() }
                IconButton(onClick = onRedo, enabled = canRedo) { redoIcon() }
            }
        // Second row: tempo label, pattern label and tempo slider.
        // Only shown when the transport is ready.
        if (ready) {
            // The readout uses draft, not cpm, so it updates live during a drag. For example,
            // draft 30.6 gives 122.4, which rounds to "122 bpm".
            Row(
                modifier = Modifier.fillMaxWidth().height(36.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // cpm internally, bpm visually (cpm * 4).
                Text(
                    text = "${(draft * 4.0f).roundToInt()} bpm",
                    style = MaterialTheme.typography.labelMedium,
                    fontFamily = FontFamily.Monospace,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.width(72.dp),
                )
                // Clickable pattern label — shows "loading sounds…" while
                // sounds load, then the pattern name (or "unsaved").
                // Tapping calls onLibrary.
                Text(
                    text = when {
                        // The order of the cases matters: while loading is true the label reads
                        // "loading sounds…" even if a pattern name is set.
                        loading -> "loading sounds…"
                        patternName != null -> patternName
                        else -> "unsaved"
                    },
                    style = MaterialTheme.typography.labelMedium,
                    color = when {
                        // Loading and a named pattern share the same colour; only the unsaved case
                        // uses onSurfaceVariant, which sets it apart from the other two.
                        loading -> amber
                        patternName != null -> amber
                        else -> MaterialTheme.colorScheme.onSurfaceVariant
                    },
                    maxLines = 1,
                    modifier = Modifier
                        .width(96.dp)
                        .clickable(onClick = onLibrary),
                )
                // The range of 10 to 60 cpm shows as 40 to 240 bpm on the readout. Moving the
                // slider changes only draft. onValueChangeFinished commits a whole number, so a
                // drag that ends at 30.6 calls onCpm(31.0). When the caller then passes the new
                // cpm, remember(cpm) rebuilds draft from it and the label moves to 124 bpm.
                Slider(
                    value = draft,
                    onValueChange = { draft = it },
                    valueRange = 10f..60f,
                    modifier = Modifier.weight(1f),
                    onValueChangeFinished = { onCpm(draft.roundToInt().toDouble()) },
                )
            }
        }
    }
}
