/*
 * Bundles bottomPanelCycle's three arguments into a no-argument function object that can be passed
 * around and called later.
 */
package com.teldelor.beatblox.ui

import androidx.compose.runtime.MutableFloatState

/**
 * A reference to BottomPanel's cycle function.
 */
internal class CyclePanelHeight(
    private val collapsed: Boolean,
    private val half: Float,
    private val target: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        // Every call reuses the values fixed at construction.
        bottomPanelCycle(collapsed, half, target)
    }
}
