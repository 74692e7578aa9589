package com.teldelor.beatblox.engine

/** A sound the engine can play, by its Strudel name. */
data class SoundInfo(val name: String)
