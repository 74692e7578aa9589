/*
 * Lays out the editor screen and sizes its bottom panel. BeatBloxApp collects the view model's and
 * the engine's state flows and passes them to the transport bar as plain values. It keeps four
 * local flags that show the library, help or feedback sheet or the about dialog. BottomPanel keeps
 * the selected tab and one target height fraction shared by all tabs. That fraction is animated
 * and scales a fixed 360dp body, and each header tap gets a callback built from the collapsed
 * flag, the half value and the shared target. The code panel shows the serialized chain read-only
 * and highlights it with the engine's active token ranges.
 */
package com.teldelor.beatblox.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.teldelor.beatblox.model.serialize

/** Cycles a panel's height: collapsed → [half], half → full, full → collapsed. */
fun bottomPanelCycle(collapsed: Boolean, half: Float, target: MutableFloatState) {
    // The collapsed flag comes from the caller and is checked first, so when it is true the result
    // is half whatever the current value. Otherwise, with half = 0.5: from 0.5 the check 0.5 < 1
    // gives 1, and from 1 the else branch gives 0.
    target.floatValue = when {
        collapsed -> half
        target.floatValue < 1f -> 1f
        else -> 0f
    }
}

/** The whole screen: transport bar, block list and bottom panel, with the sheets they open. */
@Composable
fun BeatBloxApp(vm: EditorViewModel) {
    // Each collectAsState recomposes the screen when its flow changes. The transport bar receives
    // the current values, not the flows.
    val ready by vm.engine.ready.collectAsState()
    val playing by vm.engine.playing.collectAsState()
    val loading by vm.engine.loading.collectAsState()
    val cpm by vm.cpm.collectAsState()
    val name by vm.currentName.collectAsState()
    val canUndo by vm.canUndo.collectAsState()
    val canRedo by vm.canRedo.collectAsState()
    // The four flags are independent, so more than one sheet can be shown at once. Each dismiss
    // callback clears only its own flag.
    var library by remember { mutableStateOf(false) }
    var help by remember { mutableStateOf(false) }
    var feedback by remember { mutableStateOf(false) }
    var about by remember { mutableStateOf(false) }
    val clipboard = LocalClipboardManager.current
    Column(Modifier.fillMaxSize()) {
        // Share reads vm.root.value when tapped rather than a collected state. It copies only the
        // code string, not the token ranges.
        TransportBar(
            ready, playing, loading, cpm, name,
            onLibrary = { library = true },
            onHelp = { help = true },
            onShare = { clipboard.setText(AnnotatedString(vm.root.value.serialize().code)) },
            onFeedback = { feedback = true },
            onAbout = { about = true },
            canUndo, canRedo, vm::undo, vm::redo, vm::togglePlay, vm::hush, vm::setCpm, vm::reset,
        )
        // weight(1f) gives the block list whatever height the transport bar and bottom panel
        // leave.
        BlockList(vm, Modifier.weight(1f))
        BottomPanel(vm)
    }
    if (library) LibrarySheet(vm) { library = false }
    if (help) HelpSheet { help = false }
    if (feedback) FeedbackSheet(vm) { feedback = false }
    if (about) {
        AlertDialog(
            onDismissRequest = { about = false },
            confirmButton = { TextButton(onClick = { about = false }, content = ComposableSingletons.okLabel) },
            title = { Text("BeatBlox") },
            text = { Text("Build Strudel patterns from blocks.") },
        )
    }
}

/** Tabs of [Panel] over the selected panel, whose header tap cycles its height. */
@Composable
private fun BottomPanel(vm: EditorViewModel) {
    // Tab and height are remembered, so they survive recomposition but reset when BottomPanel
    // leaves the composition. The code tab shows first.
    var panel by remember { mutableStateOf(Panel.CODE) }
    val half = 0.5f
    // There is a single target for every tab, so switching tabs keeps the current height. It
    // starts at half.
    val target = remember { mutableFloatStateOf(half) }
    // fraction follows target through an animation, but collapsed reads target directly. A tap
    // therefore decides from the height being moved to, not the one shown mid-animation.
    val fraction by animateFloatAsState(target.floatValue)
    val collapsed = target.floatValue == 0f
    Column {
        // The selected index is the enum ordinal, and tabs are emitted in Panel.entries order, so
        // index and tab always line up.
        PrimaryTabRow(selectedTabIndex = panel.ordinal) {
            Panel.entries.forEach { Tab(selected = it == panel, onClick = { panel = it }, text = { Text(it.label) }) }
        }
        when (panel) {
            // Each branch builds the same header callback; only the panel content differs.
            Panel.NOTES -> PanelBody(fraction, CyclePanelHeight(collapsed, half, target)) { NotesPanel(vm) }
            Panel.SOUNDS -> PanelBody(fraction, CyclePanelHeight(collapsed, half, target)) { SoundsPanel(vm) }
            Panel.PARAMS -> PanelBody(fraction, CyclePanelHeight(collapsed, half, target)) { ParamsPanel(vm) }
            Panel.CODE -> PanelBody(fraction, CyclePanelHeight(collapsed, half, target)) { CodePanel(vm) }
        }
    }
}

@Composable
private fun PanelBody(fraction: Float, onHeader: () -> Unit, content: @Composable () -> Unit) {
    // clickable comes before padding, so the tap area includes the 8dp vertical and 180dp
    // horizontal padding around the thin bar.
    HorizontalDivider(Modifier.clickable(onClick = onHeader).padding(horizontal = 180.dp, vertical = 8.dp), thickness = 4.dp)
    // Body height is 360dp times the animated fraction: 0.5 gives 180dp, 1 gives 360dp, and 0
    // leaves no room for the content.
    Box(Modifier.fillMaxWidth().height(360.dp * fraction)) { content() }
}

@Composable
private fun CodePanel(vm: EditorViewModel) {
    // The code is re-serialized on every root change. The highlight ranges come from a separate
    // engine flow.
    val root by vm.root.collectAsState()
    val tokens by vm.engine.activeTokens.collectAsState()
    // readOnly is set and onValueChange drops input, so the field only displays the code.
    OutlinedTextField(
        value = root.serialize().code,
        onValueChange = {},
        readOnly = true,
        visualTransformation = HighlightTransformation(tokens),
        textStyle = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
        modifier = Modifier.fillMaxWidth().padding(12.dp),
    )
}
