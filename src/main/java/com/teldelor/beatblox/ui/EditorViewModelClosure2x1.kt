package com.teldelor.beatblox.ui

import kotlinx.coroutines.flow.FlowCollector

/** Pushes the pattern once, the first time the collected flow emits true. */
internal class EditorViewModelClosure2x1(private val model: EditorViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value && !model.pushedOnce) {
            model.pushedOnce = true
            model.engine.setCpm(model._cpm.value)
            model.push(immediate = true)
        }
    }
}
