package com.teldelor.beatblox.ui

import androidx.compose.runtime.MutableState
import com.teldelor.beatblox.feedback.FeedbackKind
import com.teldelor.beatblox.feedback.SendResult
import kotlinx.coroutines.CoroutineScope

internal class FeedbackSheetFeedbackSheetClosure1x1x6x1x1x1(
    private val vm: EditorViewModel,
    private val kindDelegate: MutableState<FeedbackKind>,
    private val messageDelegate: MutableState<String>,
    private val contactDelegate: MutableState<String>,
    private val attachPatternDelegate: MutableState<Boolean>,
    private val sendingDelegate: MutableState<Boolean>,
    private val resultDelegate: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = vm.sendFeedback(
            kind = kindDelegate.value,
            message = messageDelegate.value.trim(),
            contact = contactDelegate.value.trim().ifBlank { null },
            attachCurrentPattern = attachPatternDelegate.value,
        )
        sendingDelegate.value = false
        val text: String = when (result) {
            SendResult.Sent -> "Sent. Thank you!"
            SendResult.Queued -> if (vm.feedbackConfigured) {
                "Couldn't reach the server right now. It's saved on this phone and " +
                    "will be sent next time the app starts."
            } else {
                "Saved on this phone. This build has no feedback server " +
                    "configured, so it will be delivered by a future update — " +
                    "thank you for writing it anyway."
            }
        }
        resultDelegate.value = text
    }
}
