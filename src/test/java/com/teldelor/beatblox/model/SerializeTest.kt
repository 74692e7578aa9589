/*
 * Checks that serializing a chain yields the expected code string and the offsets of its
 * mini-notation tokens.
 */
package com.teldelor.beatblox.model

import org.junit.Assert.assertEquals
import org.junit.Test

class SerializeTest {
    @Test
    fun codeAndMiniTokens() {
        val chain = Chain(
            source = MiniSource("s", "bd hh"),
            transforms = listOf(
                Transform(fn = "fast", args = mapOf("factor" to "2")),
                Transform(fn = "n", args = mapOf("index" to "0 1")),
                Transform(fn = "bank", args = mapOf("bank" to "RolandTR909")),
                Transform(fn = "vowel", args = mapOf("vowel" to "o")),
                Transform(fn = "every", args = mapOf("n" to "4"), inner = listOf(Transform(fn = "rev"))),
            ),
        ).serialize()
        assertEquals(
            "s(\"bd hh\").fast(2).n(\"0 1\").bank(\"RolandTR909\").vowel(\"o\").every(4, x => x.rev())",
            chain.code,
        )
        // Offsets are half-open ranges into the code string: 3 to 5 is "bd" and 6 to 8 is "hh" in
        // s("bd hh"), and 22 to 23 and 24 to 25 are "0" and "1" inside .n("0 1"). The fast factor,
        // the bank and vowel strings and the every count yield no tokens.
        assertEquals(listOf(3 to 5, 6 to 8, 22 to 23, 24 to 25), chain.tokens.map { it.from to it.to })
    }
}
