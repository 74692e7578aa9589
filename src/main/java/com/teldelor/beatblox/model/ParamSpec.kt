package com.teldelor.beatblox.model

/** One named parameter slot. */
sealed interface ParamSpec {
    /**
     * Every slot kind has a name.
     */
    val name: String

    /**
     * Free-text slot. [isMini] signals whether the value is Strudel mini-
     * notation or a plain string. [kind] selects the kind of text value,
     * [TextKind.MINI] by default.
     */
    data class Text(
        override val name: String,
        val default: String,
        val isMini: Boolean = true,
        val kind: TextKind = TextKind.MINI,
        val presets: List<String> = emptyList(),
    ) : ParamSpec

    /**
     * Numeric slot bounded by [min] and [max], stepped by [step]; this constructor does not check
     * that [default] falls within the range.
     */
    data class Number(
        override val name: String,
        val min: Double,
        val max: Double,
        val step: Double,
        val default: Double,
    ) : ParamSpec

    /**
     * Fixed-option slot; this constructor does not check that [default] appears in [options].
     */
    data class Choice(
        override val name: String,
        val options: List<String>,
        val default: String,
    ) : ParamSpec

    /**
     * Inner-transform chain slot; [defaultInner] supplies the default list
     * of [Transform]s.
     */
    data class Fn(
        override val name: String,
        val defaultInner: () -> List<Transform> = { emptyList() },
    ) : ParamSpec

    enum class TextKind {
        MINI,           // default — mini-notation
        SOUND,          // sound name
        BANK,           // bank name
        NOTE_NAME,      // note name (C, D, E, ...)
        SAMPLE_INDEX,   // integer index into the current sound
    }
}
