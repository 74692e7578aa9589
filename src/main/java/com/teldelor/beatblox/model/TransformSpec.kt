package com.teldelor.beatblox.model

import com.teldelor.beatblox.model.ParamSpec.TextKind

/** A transform the editor offers: its function name and param slots. */
data class TransformSpec(val fn: String, val params: List<ParamSpec>)

/** Every transform the editor offers, in menu order. */
val transformCatalog = listOf(
    TransformSpec("fast", listOf(ParamSpec.Number("factor", 0.25, 8.0, 0.25, 2.0))),
    TransformSpec("rev", emptyList()),
    TransformSpec(
        "every",
        listOf(ParamSpec.Number("n", 1.0, 16.0, 1.0, 4.0), ParamSpec.Fn("f") { listOf(newTransform(specOf("rev"))) }),
    ),
    TransformSpec("s", listOf(ParamSpec.Text("sound", "bd", kind = TextKind.SOUND))),
    TransformSpec(
        "note",
        listOf(ParamSpec.Text("notes", "c e g", kind = TextKind.NOTE_NAME, presets = "c d e f g a b".split(" "))),
    ),
    TransformSpec(
        "bank",
        listOf(
            ParamSpec.Text(
                "bank", "RolandTR909", isMini = false, kind = TextKind.BANK,
                presets = listOf("RolandTR909", "RolandTR808", "LinnDrum"),
            ),
        ),
    ),
    TransformSpec(
        "n",
        listOf(ParamSpec.Text("index", "0", kind = TextKind.SAMPLE_INDEX, presets = listOf("0", "1", "2", "3"))),
    ),
    TransformSpec("vowel", listOf(ParamSpec.Choice("vowel", listOf("a", "e", "i", "o", "u"), "a"))),
    TransformSpec("gain", listOf(ParamSpec.Number("amount", 0.0, 2.0, 0.1, 1.0))),
)

/**
 * Throws NoSuchElementException when no spec has [fn]. The `every` default calls this from a
 * lambda, so the lookup runs only after transformCatalog is built.
 */
fun specOf(fn: String): TransformSpec = transformCatalog.first { it.fn == fn }

/** A number as code writes it: to hundredths, without a trailing `.0`. */
fun formatNumber(value: Double): String {
    // Rounds to hundredths: 0.254 becomes 25.4, then 25, then 0.25.
    val rounded = Math.round(value * 100) / 100.0
    // Whole values drop the fraction: 2.0 gives "2", while 0.25 stays "0.25".
    return if (rounded % 1.0 == 0.0) rounded.toLong().toString() else rounded.toString()
}

/** A new transform with each param's default. */
fun newTransform(spec: TransformSpec): Transform = Transform(
    fn = spec.fn,
    args = spec.params.mapNotNull {
        // Fn params add no arg. Their default inner blocks, such as `every`'s `rev`, fill [inner]
        // instead.
        when (it) {
            is ParamSpec.Text -> it.name to it.default
            is ParamSpec.Number -> it.name to formatNumber(it.default)
            is ParamSpec.Choice -> it.name to it.default
            is ParamSpec.Fn -> null
        }
    }.toMap(),
    inner = spec.params.filterIsInstance<ParamSpec.Fn>().flatMap { it.defaultInner() },
)

/** The spec's Text param of [kind], if it has one. */
fun TransformSpec.textParam(kind: ParamSpec.TextKind): ParamSpec.Text? =
    params.filterIsInstance<ParamSpec.Text>().firstOrNull { it.kind == kind }
