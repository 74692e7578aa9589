/*
 * Shows a scrollable bottom sheet with a quick reference for the pattern syntax: a heading, an
 * intro paragraph, then titled groups of key and description rows. The public composable only
 * lists the content. The three private helpers give every heading, paragraph and row the same
 * spacing, colours and type styles. Adding a row therefore means one Entry call under the right
 * Section call.
 */
package com.teldelor.beatblox.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Bottom sheet with a quick reference for the pattern language.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpSheet(onDismiss: () -> Unit) {
    // The sheet stays on screen until the caller stops composing it, so onDismiss must hide it
    // when the user swipes it down or taps outside it.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // The list is taller than most screens, so the column scrolls inside the sheet; the
        // padding comes after the scroll modifier, so it scrolls along with the content.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 8.dp),
        ) {
            Text("TidalDraw reference", style = MaterialTheme.typography.titleLarge)
            Body("A faithful, self‑contained implementation of the Tidal Cycles mini‑notation. " +
                 "Each pattern string runs on its own cycle; sections play in sequence.")

            // Headings and rows are emitted in call order, so each Entry appears under the Section
            // called most recently before it.
            Section("Atoms")
            Entry("bd sn hh", "A sample name (in normal use every sound lives in one custom bank folder)")
            Entry("~ or -", "Rest (silence)")
            Entry("r", "Alias for rest")

            Section("Sequencing")
            Entry("a b c", "Sequence — evenly subdivide one cycle among the items")
            Entry("[a b]", "Group — itself subdivided")
            Entry("<a b>", "Alternate — one item per cycle")
            Entry(",", "Stack — play items simultaneously (also `stack` / `layer`)")
            Entry("|", "Random choice per step")

            Section("Modifiers")
            Entry("sound*n", "Speed up / repeat (fast)")
            Entry("sound/n", "Slow down (slow)")
            Entry("sound@n", "Elongate")
            Entry("sound!n", "Replicate")
            Entry("sound?", "50% chance of playing")
            Entry("sound?0.25", "Play with 25% probability")
            Entry("rev", "Reverse a cycle's pattern")
            Entry("slowcat a b c", "One element per cycle, in order")
            Entry("struct [p] [v]", "Gate the value: 1 keeps the event, 0 becomes rest")
            Entry("note 0 3 7", "Melodic ladder — index = semitones from root")
            Entry("degradeBy 0.3", "Drop each event with probability p")
            Entry("stutter n [t]", "Repeat each t‑th of a beat n times")
            Entry("chunk n [t]", "Apply t to one n‑th chunk per cycle, rotating")
            Entry("every n [t]", "Apply t every n‑th cycle")
            Entry("echo n [t] d", "Delay e + class=delay feedback fb")
            Entry("gap k sound", "Off-beat insert: every k‑th step, play sound")
            Entry("beat t dur", "Time gate: hit at step t, every dur steps, beyond bounds")
            Entry("palindrome [t]", "Play forward then backward per cycle")
            Entry("accelerate r [t]", "Play t faster each cycle (times^k)")
            Entry("seed n", "Pin `?` randomness for reproducible scrubbing")
            Entry("chain $ fn", "Chain effects (this editor does this visually)")
            Entry("begin / fx", "Trigger a one-shot sample on visual layer `fx`")
            Entry("goTo X / play X", "Time-travel: jump to saved section X config (by id or name)")
            Entry("randomState N {P1} {P2}", "Time-travel: per step, switch to a random listed section pattern")
        }
    }
}

@Composable
private fun Section(title: String) {
    // The 16 dp gap above a title separates it from the previous group, and the 4 dp gap below
    // keeps it close to its own rows.
    Spacer(Modifier.height(16.dp)); Text(title, color = amber, style = MaterialTheme.typography.titleMedium); Spacer(Modifier.height(4.dp))
}

@Composable
private fun Body(text: String) {
    // The 2 dp vertical padding matches the Entry rows, so paragraphs and rows are spaced alike.
    Text(text, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(vertical = 2.dp))
}

@Composable
private fun Entry(key: String, text: String) {
    // Top alignment keeps the key level with the first line when a description wraps onto several
    // lines.
    Row(modifier = Modifier.padding(vertical = 2.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The key column has a fixed 72 dp width, so every description starts at the same
        // horizontal position; longer keys wrap within that width instead of pushing the
        // description aside.
        Text(key, color = mint, fontFamily = FontFamily.Monospace, fontWeight = FontWeight.SemiBold, modifier = Modifier.width(72.dp))
        // Weight 1 gives the description all the width left after the key column, so it wraps
        // instead of running past the row.
        Text(text, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
    }
}
