/*
 * Submits the feedback form's current values through the view model, with the message and contact
 * trimmed and a blank contact sent as null. It then clears the sending flag and writes a result
 * message back into the shared state.
 */
package com.teldelor.beatblox.ui

import androidx.compose.runtime.MutableState
import com.teldelor.beatblox.feedback.FeedbackKind
import com.teldelor.beatblox.feedback.SendResult
import kotlinx.coroutines.CoroutineScope

internal class SendFeedback(
    private val vm: EditorViewModel,
    private val kind: MutableState<FeedbackKind>,
    private val message: MutableState<String>,
    private val contact: MutableState<String>,
    private val attachPattern: MutableState<Boolean>,
    private val sending: MutableState<Boolean>,
    private val resultText: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = vm.sendFeedback(
            kind = kind.value,
            message = message.value.trim(),
            contact = contact.value.trim().ifBlank { null },
            attachCurrentPattern = attachPattern.value,
        )
        sending.value = false
        // This when has no else branch, so any new SendResult case needs its own message here
        // before the code compiles.
        resultText.value = when (result) {
            SendResult.Sent -> "Sent. Thank you!"
            // For a queued send, a configured server means it could not be reached now; without
            // one, the note waits on this phone.
            SendResult.Queued -> if (vm.feedbackConfigured) {
                "Couldn't reach the server right now. It's saved on this phone and " +
                    "will be sent next time the app starts."
            } else {
                "Saved on this phone. This build has no feedback server " +
                    "configured, so it will be delivered by a future update — " +
                    "thank you for writing it anyway."
            }
        }
    }
}
