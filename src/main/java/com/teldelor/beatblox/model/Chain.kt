package com.teldelor.beatblox.model

import kotlinx.serialization.Serializable

/** A block of the pattern: the root [Chain] or one [Transform]. */
sealed interface PatternNode {
    val id: String
}

@Serializable
sealed interface Source

/** One call `.fn(args)`; [args] holds Text/Number/Choice values by param name, [inner] the Fn slot's transforms. */
@Serializable
data class Transform(
    override val id: String = newId(),
    val fn: String,
    val args: Map<String, String> = emptyMap(),
    val inner: List<Transform> = emptyList(),
) : PatternNode

/** The root of a pattern: a [source] followed by its [transforms]. */
@Serializable
data class Chain(
    override val id: String = newId(),
    val source: Source,
    val transforms: List<Transform>,
) : PatternNode

@Serializable
data class SavedPattern(
    val id: String = newId(),
    val name: String,
    val updatedAt: Long,
    val root: Chain,
)
