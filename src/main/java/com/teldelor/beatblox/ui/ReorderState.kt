package com.teldelor.beatblox.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// Drag-to-reorder state of a list.
private class ReorderState {
    var draggingId by mutableStateOf<String?>(null)
    var offsetY by mutableFloatStateOf(0f)
    val heights = HashMap<String, Int>()

    // Current id order of the list.
    var ids: List<String> = emptyList()

    // Move callback taking an id and an index; does nothing by default.
    var onMove: (String, Int) -> Unit = { _, _ -> }
}
