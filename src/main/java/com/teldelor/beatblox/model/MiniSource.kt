package com.teldelor.beatblox.model

import kotlinx.serialization.Serializable

/**
 * A leaf source: the source function name [fn] (e.g. `s` or `note`)
 * applied to a mini-notation [pattern] string.
 */
@Serializable
data class MiniSource(
    val fn: String,
    val pattern: String,
) : Source
