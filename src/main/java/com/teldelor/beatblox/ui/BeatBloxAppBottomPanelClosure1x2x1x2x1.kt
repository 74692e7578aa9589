package com.teldelor.beatblox.ui

import androidx.compose.runtime.MutableFloatState

/**
 * BottomPanel'in cycle fonksiyonuna referans.
 */
internal class BeatBloxAppBottomPanelClosure1x2x1x2x1(
    private val collapsed: Boolean,
    private val half: Float,
    private val target: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        bottomPanelCycle(collapsed, half, target)
    }
}
