/*
 * Builds the bottom panel's note and sound pickers and the param editors. Each reads the view
 * model's root and selection and writes back through its edit functions. NotesPanel and
 * SoundsPanel send taps to pick, which chooses between the source and the selected block.
 * SoundPicker lists the engine's sounds, each with a description, and can preview one. ParamsPanel
 * edits the source when no transform is selected; otherwise it shows one editor per param in the
 * selected block's spec, and its Fn section selects, removes or adds nested transforms.
 */
package com.teldelor.beatblox.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.teldelor.beatblox.engine.SoundInfo
import com.teldelor.beatblox.model.MiniSource
import com.teldelor.beatblox.model.ParamSpec
import com.teldelor.beatblox.model.ParamSpec.TextKind
import com.teldelor.beatblox.model.describeSound
import com.teldelor.beatblox.model.formatNumber
import com.teldelor.beatblox.model.specOf
import com.teldelor.beatblox.model.textParam

/** The sounds with their descriptions; a row click picks one, its button previews it. */
@Composable
fun SoundPicker(sounds: List<SoundInfo>, current: String, onPick: (String) -> Unit, onPreview: (String) -> Unit) {
    // Descriptions are recomputed only when the sounds list changes. A name with no entry is
    // described as "sample".
    val items = remember(sounds) { sounds.map { it to describeSound(it.name) } }
    // Maps an item, a sound paired with its description, to the sound's name.
    val key: (Any?) -> Any = { ((it as Pair<*, *>).first as SoundInfo).name }
    LazyColumn {
        items(
            items.size,
            key = SoundKeyAt(key, items),
            contentType = SoundContentTypeAt(SoundContentType, items),
        ) {
            SoundItem(items, onPick, onPreview, current).invoke(this, it)
        }
    }
}

@Composable
internal fun NotesPanel(vm: EditorViewModel) {
    // The notes match the note transform's presets. Each tap picks with NOTE_NAME.
    FlowRow(Modifier.padding(12.dp)) {
        "c d e f g a b".split(" ").forEach { note ->
            OutlinedButton(onClick = { vm.pick(note, TextKind.NOTE_NAME) }, Modifier.padding(2.dp)) { Text(note) }
        }
    }
}

@Composable
internal fun SoundsPanel(vm: EditorViewModel) {
    val root by vm.root.collectAsState()
    val selection by vm.selection.collectAsState()
    // The selected block's current sound arg, or null for the source, for a block without a SOUND
    // param, or for an unset arg. Null is passed on as an empty string.
    val current = root.transforms.findById(selection)?.let { t -> specOf(t.fn).textParam(TextKind.SOUND)?.let { t.args[it.name] } }
    SoundPicker(vm.engine.sounds, current.orEmpty(), { vm.pick(it, TextKind.SOUND) }, vm.engine::preview)
}

@Composable
private fun Chips(options: List<String>, selected: String?, onClick: (String) -> Unit) {
    // A chip is selected only when its text equals selected exactly, so a null or custom value
    // selects none.
    FlowRow {
        options.forEach { FilterChip(it == selected, { onClick(it) }, { Text(it) }, Modifier.padding(end = 4.dp)) }
    }
}

/** Editors for the selected block's params: Text, Number, Choice and Fn; for the source its fn and pattern. */
@Composable
internal fun ParamsPanel(vm: EditorViewModel) {
    val root by vm.root.collectAsState()
    val selection by vm.selection.collectAsState()
    // A null selection or an id that is not found shows the source editor instead.
    val t = root.transforms.findById(selection)
    Column(Modifier.verticalScroll(rememberScrollState()).padding(12.dp)) {
        if (t == null) {
            val source = root.source as MiniSource
            // Switching fn keeps the pattern text. Each keystroke in the field is its own edit and
            // its own undo step.
            Chips(listOf("s", "note"), source.fn) { vm.setSource(it, source.pattern) }
            OutlinedTextField(source.pattern, { vm.setSource(source.fn, it) }, Modifier.fillMaxWidth(), label = { Text("pattern") })
            return@Column
        }
        Text(".${t.fn}")
        specOf(t.fn).params.forEach { p ->
            val value = t.args[p.name].orEmpty()
            when (p) {
                is ParamSpec.Text -> {
                    // The text field and the preset chips write the same arg, and a preset
                    // replaces the whole value.
                    OutlinedTextField(value, { vm.setArg(t.id, p.name, it) }, Modifier.fillMaxWidth(), label = { Text(p.name) })
                    Chips(p.presets, value) { vm.setArg(t.id, p.name, it) }
                }
                is ParamSpec.Number -> {
                    // draft is keyed by block and stored value, so dragging changes only local
                    // state. An undo or a switch to another block recreates draft from the stored
                    // value.
                    var draft by remember(t.id, value) { mutableFloatStateOf(value.toFloat()) }
                    Text("${p.name}: ${formatNumber(draft.toDouble())}")
                    // steps counts the stops strictly between the ends. For every's n over 1..16
                    // by 1, there are 15 intervals, so 14 steps. The arg is written once, on
                    // release, so one drag makes one undo step.
                    Slider(
                        value = draft,
                        onValueChange = { draft = it },
                        valueRange = p.min.toFloat()..p.max.toFloat(),
                        steps = ((p.max - p.min) / p.step).toInt() - 1,
                        onValueChangeFinished = { vm.setArg(t.id, p.name, formatNumber(draft.toDouble())) },
                    )
                }
                is ParamSpec.Choice -> Chips(p.options, value) { vm.setArg(t.id, p.name, it) }
                is ParamSpec.Fn -> {
                    // The Fn slot lists the block's nested transforms as chips.
                    Text(p.name)
                    FlowRow {
                        // Tapping a chip selects the nested block. findById searches inner lists,
                        // so the panel then shows that block's own params.
                        t.inner.forEach { inner ->
                            InputChip(
                                selected = false,
                                onClick = { vm.selection.value = inner.id },
                                label = { Text(inner.fn) },
                                modifier = Modifier.padding(end = 4.dp),
                                trailingIcon = {
                                    Icon(Icons.Default.Close, "Remove", Modifier.size(16.dp).clickable { vm.remove(inner.id) })
                                },
                            )
                        }
                        // The chosen fn is appended to this block's inner list through addInner.
                        AddMenu { vm.addInner(t.id, it) }
                    }
                }
            }
        }
    }
}
