package com.teldelor.beatblox.ui

import kotlinx.coroutines.flow.FlowCollector

/** Pushes the pattern once, the first time the collected flow emits true. */
internal class PushWhenReady(private val model: EditorViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only the first true pushes: the flag is set before any engine call, so later emissions
        // do nothing.
        if (value && !model.pushedOnce) {
            model.pushedOnce = true
            model.engine.setCpm(model.cpm.value)
            model.push(immediate = true)
        }
    }
}
