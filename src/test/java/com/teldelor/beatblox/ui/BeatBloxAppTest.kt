/*
 * Drives the whole app UI against a real-time engine scope: it waits for the engine to report
 * ready, starts playback from the Play button, then opens Help from the More menu. Waits use real
 * time because the scope runs on Dispatchers.Default, not a test dispatcher.
 */
package com.teldelor.beatblox.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.teldelor.beatblox.engine.StrudelEngine
import com.teldelor.beatblox.feedback.FeedbackClient
import com.teldelor.beatblox.store.PatternStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class BeatBloxAppTest {
    @get:Rule
    val rule = createComposeRule()

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun playThenHelp() {
        val scope = CoroutineScope(Dispatchers.Default)
        val vm = EditorViewModel(
            StrudelEngine(scope), PatternStore(File(tmp.root, "s.json")), FeedbackClient(null, File(tmp.root, "q")), scope,
        )
        rule.setContent { BeatBloxApp(vm) }
        // The engine only reports ready after its startup delay, so a Play click made before this
        // would happen before the engine is ready.
        rule.waitUntil(5000) { vm.engine.ready.value }
        rule.onNodeWithContentDescription("Play").performClick()
        rule.waitUntil(5000) { vm.engine.playing.value }
        rule.onNodeWithContentDescription("Stop").assertExists()
        rule.onNodeWithContentDescription("More").performClick()
        rule.onNodeWithText("Help").performClick()
        rule.onNodeWithText("TidalDraw reference").assertExists()
        // Cancelling the scope ends the engine's playback loop, which would otherwise keep running
        // after the test.
        scope.cancel()
    }
}
