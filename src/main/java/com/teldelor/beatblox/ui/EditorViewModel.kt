/*
 * Holds the editable pattern and sends every change down one path. Each edit function builds a new
 * Chain from the current root through edit, which files the old root for undo and clears redo.
 * Edit, undo, redo and loadPattern all end in show, which publishes the root, refreshes the undo
 * and redo flags and calls push. push serializes the root and launches a job for the engine,
 * cancelling the previous one. Library actions go to the PatternStore, and pick applies a chosen
 * note or sound to the source or to the selected block.
 */
package com.teldelor.beatblox.ui

import com.teldelor.beatblox.engine.StrudelEngine
import com.teldelor.beatblox.feedback.FeedbackClient
import com.teldelor.beatblox.feedback.FeedbackKind
import com.teldelor.beatblox.feedback.FeedbackReport
import com.teldelor.beatblox.feedback.SendResult
import com.teldelor.beatblox.model.Chain
import com.teldelor.beatblox.model.MiniSource
import com.teldelor.beatblox.model.ParamSpec
import com.teldelor.beatblox.model.Transform
import com.teldelor.beatblox.model.newTransform
import com.teldelor.beatblox.model.serialize
import com.teldelor.beatblox.model.specOf
import com.teldelor.beatblox.model.textParam
import com.teldelor.beatblox.store.PatternStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Used when the store has no working pattern, and as the target of reset and newPattern.
 */
private fun startingPattern() = Chain(source = MiniSource("s", "bd hh sd hh"), transforms = emptyList())

/** Replaces the transform [id], at any depth, by what [change] gives; null removes it. */
private fun List<Transform>.change(id: String, change: (Transform) -> Transform?): List<Transform> =
    mapNotNull { if (it.id == id) change(it) else it.copy(inner = it.inner.change(id, change)) }

/**
 * The search is depth-first: each transform is checked, then its inner list, before the next
 * sibling. Ids are non-null Strings, so a null id matches nothing and the result is null.
 */
internal fun List<Transform>.findById(id: String?): Transform? =
    firstNotNullOfOrNull { if (it.id == id) it else it.inner.findById(id) }

/** The editor's state: the pattern, its undo history and selection, joined to the engine and the store. */
class EditorViewModel(
    val engine: StrudelEngine,
    val store: PatternStore,
    private val feedback: FeedbackClient,
    private val scope: CoroutineScope,
) {
    internal var pushedOnce = false
    /**
     * Tempo in cycles per minute, starting at 30. The field is private, so only setCpm changes it,
     * and setCpm also forwards the value to the engine.
     */
    private val _cpm = MutableStateFlow(30.0)
    val cpm: StateFlow<Double> = _cpm.asStateFlow()
    /**
     * The store reads its file once when it is built, so this restores the working pattern from
     * the last run.
     */
    private val _root = MutableStateFlow(store.load() ?: startingPattern())
    val root: StateFlow<Chain> = _root.asStateFlow()
    /** The selected transform's id; any other value selects the source. */
    val selection = MutableStateFlow<String?>(null)
    /**
     * Both stacks hold whole Chain snapshots, with the newest at the end.
     */
    private val undoStack = ArrayDeque<Chain>()
    private val redoStack = ArrayDeque<Chain>()
    private val _canUndo = MutableStateFlow(false)
    private val _canRedo = MutableStateFlow(false)
    val canUndo: StateFlow<Boolean> = _canUndo.asStateFlow()
    val canRedo: StateFlow<Boolean> = _canRedo.asStateFlow()
    /**
     * Started eagerly, so the value is kept even before any UI collects it. It stays null until
     * combine first emits.
     */
    val currentName: StateFlow<String?> =
        combine(store.patterns, store.currentId, CurrentPatternName()).stateIn(scope, SharingStarted.Eagerly, null)
    val feedbackConfigured get() = feedback.configured
    private var pushJob: Job? = null

    /**
     * One coroutine follows engine.ready for as long as the scope lives. The other runs
     * feedback.flush once at start.
     */
    init {
        scope.launch { engine.ready.collect(PushWhenReady(this@EditorViewModel)) }
        scope.launch { feedback.flush() }
    }

    /** Sends the pattern to the engine (after a short debounce unless [immediate]) and saves it. */
    fun push(immediate: Boolean = false, autostart: Boolean? = null) {
        // The root is read and serialized now, so the launched job gets this snapshot even if root
        // changes before the job runs.
        val root = _root.value
        // Cancelling the earlier job first leaves one push job in flight. With the debounce, a
        // burst of edits sends only the last root.
        pushJob?.cancel()
        pushJob = scope.launch(block = PushPattern(immediate, this, root.serialize(), autostart, root))
    }

    fun edit(change: (Chain) -> Chain) {
        val old = _root.value
        val new = change(old)
        // Data-class equality includes ids, so an edit that yields an equal chain records nothing.
        // An example is moving to the same index or moving an unknown id.
        if (new == old) return
        undoStack.addLast(old)
        // A new edit discards the redo branch.
        redoStack.clear()
        show(new)
    }

    fun undo() {
        // With nothing to undo, both stacks stay untouched.
        val previous = undoStack.removeLastOrNull() ?: return
        // The current root goes onto redo before the previous one is shown, so redo can return to
        // it.
        redoStack.addLast(_root.value)
        show(previous)
    }

    fun redo() {
        val next = redoStack.removeLastOrNull() ?: return
        undoStack.addLast(_root.value)
        show(next)
    }

    /**
     * Every root change ends here, so undo, redo, edit and load each also push to the engine and
     * save.
     */
    private fun show(root: Chain) {
        _root.value = root
        _canUndo.value = undoStack.isNotEmpty()
        _canRedo.value = redoStack.isNotEmpty()
        push()
    }

    /**
     * startingPattern builds a Chain with a new id each time, so it never equals the current root.
     * Reset therefore always records an undo step, even on an untouched pattern.
     */
    fun reset() = edit { startingPattern() }

    /**
     * While playing this only stops. Otherwise it pushes without debounce and asks for autostart.
     */
    fun togglePlay() = if (engine.playing.value) engine.stop() else push(immediate = true, autostart = true)

    fun hush() = engine.hush()

    fun setCpm(cpm: Double) {
        _cpm.value = cpm
        engine.setCpm(cpm)
    }

    fun saveAs(name: String) = store.saveAs(name, _root.value)

    fun rename(id: String, name: String) = store.rename(id, name)

    fun delete(id: String) = store.delete(id)

    /**
     * detach runs first so that the save triggered by reset's push does not overwrite the
     * previously current saved entry with the starting pattern.
     */
    fun newPattern() {
        store.detach()
        reset()
    }

    /** Opens a saved pattern; the undo history starts anew with it. */
    fun loadPattern(id: String) {
        // An unknown id leaves the pattern and history unchanged.
        val root = store.open(id) ?: return
        // Both stacks are cleared before show, so canUndo and canRedo both become false.
        undoStack.clear()
        redoStack.clear()
        show(root)
    }

    /**
     * The serialized code is attached only when attachCurrentPattern is true; otherwise the report
     * gets null.
     */
    suspend fun sendFeedback(kind: FeedbackKind, message: String, contact: String?, attachCurrentPattern: Boolean): SendResult =
        feedback.send(FeedbackReport(kind, message, contact, _root.value.serialize().code.takeIf { attachCurrentPattern }))

    /**
     * New blocks are appended to the top-level chain with the spec's defaults. specOf throws for
     * an fn that is not in the catalog.
     */
    fun add(fn: String) = edit { it.copy(transforms = it.transforms + newTransform(specOf(fn))) }

    fun addInner(parentId: String, fn: String) =
        edit { it.copy(transforms = it.transforms.change(parentId) { t -> t.copy(inner = t.inner + newTransform(specOf(fn))) }) }

    /**
     * Removes the block at any depth, together with its own inner transforms.
     */
    fun remove(id: String) = edit { it.copy(transforms = it.transforms.change(id) { null }) }

    /**
     * Only top-level blocks move. For a nested id, from is -1, the same chain comes back, and edit
     * discards it.
     */
    fun move(id: String, index: Int) = edit {
        val list = it.transforms.toMutableList()
        val from = list.indexOfFirst { t -> t.id == id }
        if (from < 0) return@edit it
        // Arguments are evaluated left to right, so the clamp uses the size before removeAt. For
        // example, with 3 blocks, move(id, 10) clamps to 2, and then add(2, …) on the 2-item list
        // appends the block last.
        list.add(index.coerceIn(0, list.size - 1), list.removeAt(from))
        it.copy(transforms = list)
    }

    /**
     * Adds the arg, or overwrites it if present, keeping the others.
     */
    fun setArg(id: String, name: String, value: String) =
        edit { it.copy(transforms = it.transforms.change(id) { t -> t.copy(args = t.args + (name to value)) }) }

    fun setSource(fn: String, pattern: String) = edit { it.copy(source = MiniSource(fn, pattern)) }

    /**
     * A picked note or sound ([kind] NOTE_NAME or SOUND): appended to the source pattern when the source
     * (`note` resp. `s`) is selected, else it replaces the selected block's Text param of that kind.
     */
    fun pick(value: String, kind: ParamSpec.TextKind) {
        // A null selection or an id that no longer exists falls through to the source branch.
        val target = _root.value.transforms.findById(selection.value)
        if (target == null) {
            val source = _root.value.source as MiniSource
            // Sounds go only to an s source and notes only to a note source; other picks are
            // ignored. For example, source "bd hh" with pick sd gives "bd hh sd", and trim drops
            // the leading space when the pattern was empty.
            if (source.fn == (if (kind == ParamSpec.TextKind.SOUND) "s" else "note")) {
                setSource(source.fn, "${source.pattern} $value".trim())
            }
        } else {
            // A block whose spec has no Text param of this kind ignores the pick. Otherwise the
            // param's value is replaced, not appended to.
            val param = specOf(target.fn).textParam(kind) ?: return
            setArg(target.id, param.name, value)
        }
    }
}
