package com.teldelor.beatblox.ui

import com.teldelor.beatblox.engine.StrudelEngine
import com.teldelor.beatblox.feedback.FeedbackClient
import com.teldelor.beatblox.feedback.FeedbackKind
import com.teldelor.beatblox.feedback.SendResult
import com.teldelor.beatblox.model.ParamSpec.TextKind
import com.teldelor.beatblox.model.serialize
import com.teldelor.beatblox.store.PatternStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import startFeedbackServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.util.Collections

class EditorViewModelTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val storeFile get() = File(tmp.root, "store.json")
    private val queue get() = File(tmp.root, "queue.json")

    /**
     * Engine and model work runs in backgroundScope, which runTest cancels when the test ends, so
     * the engine's endless play loop cannot keep the test alive.
     */
    private fun TestScope.model(url: String? = null) =
        EditorViewModel(StrudelEngine(backgroundScope), PatternStore(storeFile), FeedbackClient(url, queue), backgroundScope)

    private val EditorViewModel.code get() = root.value.serialize().code

    // The lines that [block] prints: the engine stand-in prints each call.
    private fun printed(block: () -> Unit): List<String> {
        // System.out is restored in finally so a failing block does not leave later output
        // captured.
        val console = System.out
        val out = ByteArrayOutputStream()
        System.setOut(PrintStream(out, true))
        try { block() } finally { System.setOut(console) }
        return out.toString().lines().filter { it.isNotEmpty() }
    }

    @Test
    fun firstReadyPushesOnceThenEditsAfterDebounce() = runTest {
        val vm = model()
        // The engine becomes ready after a 1000 ms delay, and advanceTimeBy only runs tasks
        // scheduled strictly before the target time, so 1001 ms is needed. Once ready, the model
        // pushes the tempo and then the current pattern without starting playback.
        val ready = printed { advanceTimeBy(1001) }
        assertEquals(listOf("engine: ready", "engine: setCpm 30.0", "engine: setPattern s(\"bd hh sd hh\") autostart=false"), ready)
        vm.add("rev")
        vm.add("fast")
        // The two edits are merged into one push: nothing is sent 150 ms after them and one
        // setPattern is sent by 250 ms, so the debounce delay falls between those times. The store
        // has been written by then as well.
        assertEquals(emptyList<String>(), printed { advanceTimeBy(150) })
        assertEquals(listOf("engine: setPattern s(\"bd hh sd hh\").rev().fast(2) autostart=false"), printed { advanceTimeBy(100) })
        assertEquals(vm.root.value, PatternStore(storeFile).load())
    }

    @Test
    fun transportAndUndo() = runTest {
        val vm = model()
        advanceTimeBy(1001)
        val playing = vm.engine.playing
        // togglePlay sends the pattern with autostart=true, and runCurrent lets the launched work
        // run. A tempo change is printed at once, without waiting for the debounce.
        assertEquals(listOf("engine: setPattern s(\"bd hh sd hh\") autostart=true"), printed { vm.togglePlay(); runCurrent() })
        assertEquals(true, playing.value)
        assertEquals(listOf("engine: setCpm 40.0"), printed { vm.setCpm(40.0) })
        vm.togglePlay()
        assertEquals(false, playing.value)
        vm.togglePlay()
        runCurrent()
        vm.hush()
        assertEquals(false, playing.value)
        val start = vm.root.value
        vm.add("rev")
        val edited = vm.root.value
        vm.undo()
        // After undoing the only edit, canUndo is false and canRedo is true. Redo reverses both.
        assertEquals(listOf(start, false, true), listOf(vm.root.value, vm.canUndo.value, vm.canRedo.value))
        vm.redo()
        assertEquals(listOf(edited, true, false), listOf(vm.root.value, vm.canUndo.value, vm.canRedo.value))
    }

    @Test
    fun blockEdits() = runTest {
        val vm = model()
        vm.add("fast")
        vm.add("every")
        vm.add("bank")
        assertEquals("s(\"bd hh sd hh\").fast(2).every(4, x => x.rev()).bank(\"RolandTR909\")", vm.code)
        // Destructuring relies on add appending, so the transforms come back as fast, every, bank.
        val (fast, every, bank) = vm.root.value.transforms
        vm.move(bank.id, 0)
        vm.setArg(fast.id, "factor", "3")
        vm.addInner(every.id, "fast")
        assertEquals("s(\"bd hh sd hh\").bank(\"RolandTR909\").fast(3).every(4, x => x.rev().fast(2))", vm.code)
        // every is a snapshot taken before addInner, so its single inner block is the default rev.
        // Removing it leaves x.fast(2).
        vm.remove(every.inner.single().id)
        vm.remove(bank.id)
        assertEquals("s(\"bd hh sd hh\").fast(3).every(4, x => x.fast(2))", vm.code)
    }

    @Test
    fun pickedSoundAppendsToSourceOrReplacesParam() = runTest {
        val vm = model()
        // With no selection, a picked note name leaves the code unchanged and a picked sound is
        // appended to the source pattern. With the s block selected, the pick goes to that block's
        // parameter instead.
        vm.pick("c", TextKind.NOTE_NAME)
        vm.pick("sd", TextKind.SOUND)
        vm.add("s")
        vm.selection.value = vm.root.value.transforms.single().id
        vm.pick("cp", TextKind.SOUND)
        assertEquals("s(\"bd hh sd hh sd\").s(\"cp\")", vm.code)
    }

    @Test
    fun library() = runTest {
        val vm = model()
        vm.saveAs("Groove")
        val groove = vm.store.currentId.value!!
        val grooveRoot = vm.root.value
        vm.newPattern()
        vm.saveAs("Fill")
        vm.loadPattern(groove)
        assertEquals(grooveRoot, vm.root.value)
        // Wall-clock sleep, not virtual time, so the autosave of the next edit is stamped later
        // than Fill's save. That puts Groove first under NewestFirst.
        Thread.sleep(5)
        vm.add("rev")
        advanceTimeBy(250)
        val sorted = vm.store.patterns.value.sortedWith(NewestFirst())
        assertEquals(listOf("Groove" to vm.root.value, "Fill" to sorted[1].root), sorted.map { it.name to it.root })
        vm.rename(groove, "Groove 2")
        // runCurrent lets the rename reach currentName before it is read.
        runCurrent()
        assertEquals("Groove 2", vm.currentName.value)
        val onScreen = vm.root.value
        // Deleting the current pattern clears its name but keeps the edited root on screen. A
        // fresh store read from the same file must then show the same list and root.
        vm.delete(groove)
        runCurrent()
        assertNull(vm.currentName.value)
        assertEquals(onScreen, vm.root.value)
        val again = PatternStore(storeFile)
        assertEquals(vm.store.patterns.value to vm.root.value, again.patterns.value to again.load())
    }

    @Test
    fun feedbackQueuedWithoutServerAndSentAtNextStart() = runTest {
        assertEquals(SendResult.Queued, model().sendFeedback(FeedbackKind.BUG, "no url", null, false))
        // The queue is deleted so the report queued without a URL is not sent to the server below.
        queue.delete()
        val received = Collections.synchronizedList(mutableListOf<String>())
        // The probe takes a free port and is then stopped, so the URL points at a closed port and
        // the next report can only be queued.
        val probe = startFeedbackServer(0) {}
        val url = "http://127.0.0.1:${probe.address.port}/feedback"
        probe.stop(0)
        assertEquals(SendResult.Queued, model(url).sendFeedback(FeedbackKind.IDEA, "queued", null, false))
        val server = startFeedbackServer(probe.address.port) { received += it }
        try {
            // Creating a model starts sending the queued report. The loop polls on
            // Dispatchers.Default in real time because the network send does not move with virtual
            // time.
            model(url)
            withContext(Dispatchers.Default) { withTimeout(5000) { while (queue.exists()) delay(20) } }
            // Passing true adds the current pattern's code to the report. The queued report was
            // sent without it and carries a null pattern.
            assertEquals(SendResult.Sent, model(url).sendFeedback(FeedbackKind.BUG, "hello", "me@example.org", true))
        } finally {
            server.stop(0)
        }
        assertEquals(
            listOf(
                """{"kind":"IDEA","message":"queued","contact":null,"pattern":null}""",
                """{"kind":"BUG","message":"hello","contact":"me@example.org","pattern":"s(\"bd hh sd hh\")"}""",
            ),
            received,
        )
    }
}
