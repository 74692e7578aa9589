/*
 * Shows a modal form for sending feedback. Kind, message, contact, the attach switch, the sending
 * flag and the result text are remembered mutable states, read and written through .value. The
 * Send button launches SendFeedback with the view model and these state holders themselves, not a
 * copy of their values. The button is disabled while the message is blank or sending is set, and
 * any result text appears below it.
 */
package com.teldelor.beatblox.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.teldelor.beatblox.feedback.FeedbackKind
import kotlinx.coroutines.launch

/** A form to send a bug report, an idea or other feedback, optionally with the pattern's code. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackSheet(vm: EditorViewModel, onDismiss: () -> Unit) {
    // A bug report is preselected, and the pattern is attached unless the switch is turned off.
    val kind = remember { mutableStateOf(FeedbackKind.BUG) }
    val message = remember { mutableStateOf("") }
    val contact = remember { mutableStateOf("") }
    val attachPattern = remember { mutableStateOf(true) }
    val sending = remember { mutableStateOf(false) }
    val result = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // skipPartiallyExpanded opens the sheet fully, without a half-height stop.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        Column(Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
            Text("Send feedback", style = MaterialTheme.typography.titleLarge)
            Row {
                FeedbackKind.entries.forEach {
                    // One chip per kind; tapping one makes it the only selected kind.
                    FilterChip(kind.value == it, { kind.value = it }, { Text(it.label) }, Modifier.padding(end = 4.dp))
                }
            }
            OutlinedTextField(message.value, { message.value = it }, Modifier.fillMaxWidth(), label = { Text("Message") }, minLines = 3)
            OutlinedTextField(contact.value, { contact.value = it }, Modifier.fillMaxWidth(), label = { Text("Contact (optional)") })
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Attach pattern", Modifier.weight(1f))
                Switch(attachPattern.value, { attachPattern.value = it })
            }
            // sending is set before the launch, so the button disables at once and a quick second
            // tap cannot start another job.
            Button(
                onClick = {
                    sending.value = true
                    scope.launch(
                        block = SendFeedback(vm, kind, message, contact, attachPattern, sending, result),
                    )
                },
                enabled = message.value.isNotBlank() && !sending.value,
            ) { Text("Send") }
            // Shown only once result holds text.
            result.value?.let { Text(it, Modifier.padding(vertical = 8.dp)) }
        }
    }
}
