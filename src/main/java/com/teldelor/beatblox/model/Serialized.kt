package com.teldelor.beatblox.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** A range `[from, to)` of the code: one mini-notation word. */
@Serializable
data class ActiveToken(val from: Int, val to: Int)

/** Strudel code of a chain and the ranges of its mini-notation words. */
data class Serialized(val code: String, val tokens: List<ActiveToken>) {
    fun locationsJson(): String = Json.encodeToString(tokens)
}

/** Turns the chain into Strudel code, e.g. `s("bd hh").fast(2).every(4, x => x.rev())`. */
fun Chain.serialize(): Serialized {
    val code = StringBuilder()
    val tokens = mutableListOf<ActiveToken>()
    fun quoted(text: String, mini: Boolean) {
        code.append('"')
        if (mini) Regex("\\S+").findAll(text).forEach {
            tokens += ActiveToken(code.length + it.range.first, code.length + it.range.last + 1)
        }
        code.append(text).append('"')
    }
    fun call(t: Transform) {
        code.append('.').append(t.fn).append('(')
        specOf(t.fn).params.forEachIndexed { i, p ->
            if (i > 0) code.append(", ")
            val value = t.args[p.name].orEmpty()
            when (p) {
                is ParamSpec.Text -> quoted(value, p.isMini)
                is ParamSpec.Choice -> quoted(value, false)
                is ParamSpec.Number -> code.append(value)
                is ParamSpec.Fn -> {
                    code.append("x => x")
                    t.inner.forEach { call(it) }
                }
            }
        }
        code.append(')')
    }
    val source = source as MiniSource
    code.append(source.fn).append('(')
    quoted(source.pattern, true)
    code.append(')')
    transforms.forEach { call(it) }
    return Serialized(code.toString(), tokens)
}
