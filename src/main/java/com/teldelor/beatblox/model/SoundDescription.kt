package com.teldelor.beatblox.model

/** A one-line description of a sound, shown under its name in the picker. */
data class SoundDescription(val text: String)

private val descriptions = mapOf(
    "bd" to "bass drum", "sd" to "snare", "hh" to "closed hi-hat", "oh" to "open hi-hat", "cp" to "clap",
    "rim" to "rimshot", "lt" to "low tom", "mt" to "mid tom", "ht" to "high tom", "cr" to "crash cymbal",
    "rd" to "ride cymbal", "sine" to "sine wave", "square" to "square wave", "sawtooth" to "sawtooth wave",
    "triangle" to "triangle wave", "piano" to "piano",
)

fun describeSound(name: String): SoundDescription = SoundDescription(descriptions[name] ?: "sample")
