/*
 * Styles a field's text for display without editing its characters. Each token range gets a span
 * on a copy of the text, and because nothing is inserted or removed, cursor offsets map
 * one-to-one.
 */
package com.teldelor.beatblox.ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.teldelor.beatblox.model.ActiveToken

/** Paints a bold ink-on-amber highlight over the given token ranges, clamped to the text. */
internal class HighlightTransformation(private val tokens: List<ActiveToken>) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        // With no tokens, the original text is returned as is and no copy is built.
        if (tokens.isEmpty()) return TransformedText(text, OffsetMapping.Identity)
        val b = AnnotatedString.Builder(text)
        for (t in tokens) {
            val s = t.from.coerceIn(0, text.length)
            // An end before the clamped start is raised to the start, so inverted ranges become
            // empty. For length 5, from 3 to 9 styles 3 until 5, while from 7 to 8 gives 5 to 5
            // and is skipped.
            val e = t.to.coerceIn(s, text.length)
            if (e > s) b.addStyle(SpanStyle(color = ink, fontWeight = FontWeight.Bold, background = amber), s, e)
        }
        return TransformedText(b.toAnnotatedString(), OffsetMapping.Identity)
    }
}
