/*
 * Starts the desktop app with one window holding a single EditorViewModel, built on the engine,
 * pattern store and feedback client, in a dark Material theme. All three share the window's
 * coroutine scope. Their files sit in a .beatblox folder under the user's home directory.
 */
package com.teldelor.beatblox

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import com.teldelor.beatblox.engine.StrudelEngine
import com.teldelor.beatblox.feedback.FeedbackClient
import com.teldelor.beatblox.store.PatternStore
import com.teldelor.beatblox.ui.BeatBloxApp
import com.teldelor.beatblox.ui.EditorViewModel
import java.io.File

fun main() {
    // The folder is not created here. PatternStore and FeedbackClient create parent folders
    // themselves when they write.
    val dir = File(System.getProperty("user.home"), ".beatblox")
    application {
        Window(onCloseRequest = ::exitApplication, title = "BeatBlox", state = rememberWindowState(width = 420.dp, height = 820.dp)) {
            // This scope is bound to the window's composition, so coroutines launched by the
            // engine and view model are cancelled when the window closes.
            val scope = rememberCoroutineScope()
            // remember builds the view model once per window. Without it, each recomposition would
            // make a new engine and reread store.json.
            val vm = remember {
                // When the beatblox.feedbackUrl system property is unset, the URL is null and
                // every report goes to the queue file.
                EditorViewModel(
                    StrudelEngine(scope),
                    PatternStore(File(dir, "store.json")),
                    FeedbackClient(System.getProperty("beatblox.feedbackUrl"), File(dir, "feedback-queue.json")),
                    scope,
                )
            }
            MaterialTheme(colorScheme = darkColorScheme()) {
                Surface(Modifier.fillMaxSize()) { BeatBloxApp(vm) }
            }
        }
    }
}
