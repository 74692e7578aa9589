/*
 * Stand-in for the Strudel engine. On a phone BeatBlox drives a WebView running Strudel and Web Audio,
 * which cannot run here: this one makes no sound. It prints each call, keeps the transport state and,
 * while playing, steps the highlight through the last pattern's mini-notation tokens.
 */
package com.teldelor.beatblox.engine

import com.teldelor.beatblox.model.ActiveToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class StrudelEngine(private val scope: CoroutineScope) {
    private val _ready = MutableStateFlow(false)
    private val _playing = MutableStateFlow(false)
    private val _loading = MutableStateFlow(false)
    private val _activeTokens = MutableStateFlow<List<ActiveToken>>(emptyList())
    val ready: StateFlow<Boolean> = _ready.asStateFlow()
    val playing: StateFlow<Boolean> = _playing.asStateFlow()
    val loading: StateFlow<Boolean> = _loading.asStateFlow()
    val activeTokens: StateFlow<List<ActiveToken>> = _activeTokens.asStateFlow()
    val sounds = "bd sd hh oh cp rim lt mt ht cr rd sine square sawtooth triangle piano".split(" ").map(::SoundInfo)

    private var tokens = emptyList<ActiveToken>()
    private var cpm = 30.0
    private var player: Job? = null

    init {
        scope.launch {
            delay(1000L)
            _ready.value = true
            println("engine: ready")
        }
    }

    fun setPattern(code: String, locationsJson: String, autostart: Boolean) {
        println("engine: setPattern $code autostart=$autostart")
        tokens = Json.decodeFromString(locationsJson)
        scope.launch {
            _loading.value = true
            delay(300L)
            _loading.value = false
        }
        if (autostart && !_playing.value) start()
    }

    fun setCpm(cpm: Double) {
        println("engine: setCpm $cpm")
        this.cpm = cpm
    }

    fun stop() {
        println("engine: stop")
        halt()
    }

    fun hush() {
        println("engine: hush")
        halt()
    }

    fun preview(name: String) = println("engine: preview $name")

    private fun start() {
        _playing.value = true
        player = scope.launch {
            var step = 0
            while (true) {
                val current = tokens
                _activeTokens.value = listOfNotNull(current.getOrNull(step++ % current.size.coerceAtLeast(1)))
                delay((60_000 / cpm / current.size.coerceAtLeast(1)).toLong())
            }
        }
    }

    private fun halt() {
        player?.cancel()
        _playing.value = false
        _activeTokens.value = emptyList()
    }
}
