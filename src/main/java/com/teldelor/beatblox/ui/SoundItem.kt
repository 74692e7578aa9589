/*
 * Supplies the content for one item of a lazy list of sounds. SoundItem is itself a composable
 * function of (LazyItemScope, Int), so it can be passed directly where item content is expected.
 * It keeps the whole list of sound and description pairs and reads the pair at the given index.
 * Every row shows the name and a one-line description. Both picking and previewing report only the
 * sound's name.
 */
package com.teldelor.beatblox.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.teldelor.beatblox.engine.SoundInfo
import com.teldelor.beatblox.model.SoundDescription

// Row content for one sound in the picker list: clicking the row picks the sound,
// the icon button previews it.
class SoundItem(
    val items: List<Pair<SoundInfo, SoundDescription>>,
    val onPick: (String) -> Unit,
    val onPreview: (String) -> Unit,
    val current: String,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, and the scope is not used.
        val (s, desc) = items[index]
        Row(Modifier
            .fillMaxWidth()
            .clickable {
                // Tapping anywhere outside the play button picks the sound.
                onPick.invoke(s.name)
            }
            .padding(start = 8.dp, top = 2.dp, bottom = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
            ) {
                // Only the sound whose name equals current is drawn in amber.
                Text(
                    color = (if (s.name == current) amber else MaterialTheme.colorScheme.onSurface),
                    text = s.name,
                    fontFamily = FontFamily.Monospace,
                )
                // Long descriptions are cut to one line.
                Text(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                    text = desc.text,
                )
            }
            // The button handles its own clicks, so previewing does not also pick the sound.
            IconButton(
                modifier = Modifier
                    .size(32.dp),
                onClick = {
                    onPreview.invoke(s.name)
                },
            ) {
                Icon(Icons.Filled.PlayArrow, contentDescription = null)
            }
        }
    }

}
