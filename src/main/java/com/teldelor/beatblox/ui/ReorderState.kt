/*
 * Renders an editable chain of transforms and lets the user reorder it by dragging. BlockList
 * collects the root and the selection from the view model, and keeps one remembered ReorderState.
 * On every recomposition it refreshes that state's ids and onMove, then draws the source block and
 * one Block per transform. Drag gestures add to offsetY, and the dragged row is shifted visually.
 * On drag end or cancel, drop() combines the offset with the heights reported by onSizeChanged to
 * pick a target index, which goes to vm.move. AddMenu passes a catalog function name to vm.add.
 */
package com.teldelor.beatblox.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.teldelor.beatblox.model.MiniSource
import com.teldelor.beatblox.model.ParamSpec
import com.teldelor.beatblox.model.Transform
import com.teldelor.beatblox.model.specOf
import com.teldelor.beatblox.model.transformCatalog

// Drag-to-reorder state of a list.
private class ReorderState {
    /**
     * Null while no drag is running; only the row with this id is translated and raised.
     */
    var draggingId by mutableStateOf<String?>(null)
    /**
     * Pixels dragged since the drag started, positive downward; drop() resets it to 0.
     */
    var offsetY by mutableFloatStateOf(0f)
    /**
     * Last measured pixel height per id, in a plain map so writes cause no recomposition; drop()
     * counts a missing height as 0.
     */
    val heights = HashMap<String, Int>()

    // Current id order of the list.
    var ids: List<String> = emptyList()

    // Move callback taking an id and an index; does nothing by default.
    var onMove: (String, Int) -> Unit = { _, _ -> }
}

// Ends a drag: the row moves past each neighbour it was dragged over by more than half that neighbour's height.
private fun ReorderState.drop() {
    // Does nothing if no drag is active.
    val id = draggingId ?: return
    val from = ids.indexOf(id)
    var to = from
    var rest = offsetY
    // Example with every row 100 px high: dragging from index 0 by 130 passes the first test (130
    // > 50), so to becomes 1 and rest becomes 30. The next test (30 > 50) fails, so the row lands
    // at index 1.
    while (to < ids.lastIndex && rest > (heights[ids[to + 1]] ?: 0) / 2f) rest -= heights[ids[++to]] ?: 0
    // Mirror case for upward drags, e.g. -130 from index 2 gives index 1.
    while (to > 0 && -rest > (heights[ids[to - 1]] ?: 0) / 2f) rest += heights[ids[--to]] ?: 0
    // Drag state is cleared before the callback, so the moved row is no longer drawn with the
    // stale offset.
    draggingId = null
    offsetY = 0f
    // The target is an index in the list order as it was before the move.
    if (to != from) onMove(id, to)
}

// A transform as its row shows it: `.fn(args)`, with inner transforms after `x => x`.
private fun blockText(t: Transform): String = ".${t.fn}(" + specOf(t.fn).params.joinToString {
    // Fn params print "x => x" followed by each inner transform, rendered recursively. Other
    // params print their argument, or nothing when it is absent, and params are separated by ", ".
    if (it is ParamSpec.Fn) "x => x" + t.inner.joinToString("") { i -> blockText(i) } else t.args[it.name].orEmpty()
} + ")"

/** A button opening a menu of the transform catalog. */
@Composable
internal fun AddMenu(onAdd: (String) -> Unit) {
    // Whether the catalog menu is expanded.
    var open by remember { mutableStateOf(false) }
    Box {
        TextButton(onClick = { open = true }) {
            Icon(Icons.Default.Add, contentDescription = null)
            Text("Add")
        }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            transformCatalog.forEach {
                // The menu closes before onAdd receives the chosen function name.
                DropdownMenuItem(text = { Text(it.fn) }, onClick = {
                    open = false
                    onAdd(it.fn)
                })
            }
        }
    }
}

/**
 * One card row. Selection switches its container color, and the remove button appears only when
 * onRemove is non-null.
 */
@Composable
private fun Block(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, onRemove: (() -> Unit)? = null) {
    Card(
        modifier = modifier.fillMaxWidth().padding(vertical = 3.dp).clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = if (selected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceVariant),
    ) {
        Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text, Modifier.weight(1f).padding(vertical = 12.dp), fontFamily = FontFamily.Monospace)
            if (onRemove != null) IconButton(onClick = onRemove) { Icon(Icons.Default.Close, contentDescription = "Remove") }
        }
    }
}

/** The source block, then one row per transform; tap selects, × removes, dragging a row moves it. */
@Composable
internal fun BlockList(vm: EditorViewModel, modifier: Modifier) {
    val root by vm.root.collectAsState()
    val selection by vm.selection.collectAsState()
    // Remembered so a drag in progress survives the recompositions its own offset changes cause.
    val state = remember { ReorderState() }
    // Reassigned each recomposition so drop() always sees the current order and handler.
    state.ids = root.transforms.map { it.id }
    state.onMove = vm::move
    Column(modifier.verticalScroll(rememberScrollState()).padding(horizontal = 12.dp)) {
        // Any source that is not a MiniSource throws ClassCastException here.
        val source = root.source as MiniSource
        // Highlighted whenever findById returns null for the selection, which includes a null
        // selection. Tapping it clears the selection.
        Block("${source.fn}(\"${source.pattern}\")", root.transforms.findById(selection) == null, { vm.selection.value = null })
        root.transforms.forEach { t ->
            key(t.id) {
                // Only the row being dragged reads the offset.
                val dragging = state.draggingId == t.id
                // zIndex keeps the dragged row drawn above its neighbours. graphicsLayer moves it
                // without relayout, so the other rows stay put until the drop.
                Block(
                    blockText(t), selection == t.id, { vm.selection.value = t.id },
                    Modifier
                        .onSizeChanged { state.heights[t.id] = it.height }
                        .zIndex(if (dragging) 1f else 0f)
                        .graphicsLayer { translationY = if (dragging) state.offsetY else 0f }
                        .pointerInput(t.id) {
                            // Cancel also calls drop(), so an interrupted drag still commits any
                            // move it earned. Consuming each change keeps the enclosing
                            // verticalScroll from scrolling on the same movement.
                            detectDragGestures(
                                onDragStart = { state.draggingId = t.id },
                                onDragEnd = { state.drop() },
                                onDragCancel = { state.drop() },
                            ) { change, amount ->
                                change.consume()
                                state.offsetY += amount.y
                            }
                        },
                ) { vm.remove(t.id) }
            }
        }
        // New transforms are added through the view model.
        AddMenu { vm.add(it) }
    }
}
