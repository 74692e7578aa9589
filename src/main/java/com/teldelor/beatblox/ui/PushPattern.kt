/*
 * Sends the serialized code and its locations JSON to the engine, then saves the root chain to the
 * store; calls that are not immediate wait 200 ms first.
 */
package com.teldelor.beatblox.ui

import com.teldelor.beatblox.model.Chain
import com.teldelor.beatblox.model.Serialized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PushPattern(
    private val immediate: Boolean,
    private val model: EditorViewModel,
    private val serialized: Serialized,
    private val autostart: Boolean?,
    private val root: Chain,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!immediate) delay(200L)
        // A null autostart keeps the engine's current play state.
        model.engine.setPattern(
            code = serialized.code,
            locationsJson = serialized.locationsJson(),
            autostart = autostart ?: model.engine.playing.value,
        )
        model.store.save(root)
    }
}
