package com.teldelor.beatblox.store

import com.teldelor.beatblox.model.Chain
import com.teldelor.beatblox.model.SavedPattern
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.File

@Serializable
private data class StoreData(
    val working: Chain? = null,
    val currentId: String? = null,
    val patterns: List<SavedPattern> = emptyList(),
)

/** The working pattern and the library of saved patterns, kept in one JSON [file]. */
class PatternStore(private val file: File) {
    private var data = if (file.exists()) Json.decodeFromString<StoreData>(file.readText()) else StoreData()
    private val _patterns = MutableStateFlow(data.patterns)
    private val _currentId = MutableStateFlow(data.currentId)
    val patterns: StateFlow<List<SavedPattern>> = _patterns.asStateFlow()
    val currentId: StateFlow<String?> = _currentId.asStateFlow()

    /** The working pattern left at the last run, if any. */
    fun load(): Chain? = data.working

    /** Keeps [root] as the working pattern and, when an entry is current and [root] differs, as that entry. */
    fun save(root: Chain) = update {
        it.copy(
            working = root,
            patterns = it.patterns.map { p ->
                if (p.id == it.currentId && p.root != root) p.copy(root = root, updatedAt = System.currentTimeMillis()) else p
            },
        )
    }

    fun saveAs(name: String, root: Chain) = update {
        val entry = SavedPattern(name = name, updatedAt = System.currentTimeMillis(), root = root)
        it.copy(working = root, currentId = entry.id, patterns = it.patterns + entry)
    }

    fun rename(id: String, name: String) = update {
        it.copy(patterns = it.patterns.map { p -> if (p.id == id) p.copy(name = name) else p })
    }

    fun delete(id: String) = update {
        it.copy(currentId = it.currentId.takeIf { c -> c != id }, patterns = it.patterns.filter { p -> p.id != id })
    }

    /** Makes the entry current and returns its pattern. */
    fun open(id: String): Chain? {
        val entry = data.patterns.firstOrNull { it.id == id } ?: return null
        update { it.copy(working = entry.root, currentId = id) }
        return entry.root
    }

    fun detach() = update { it.copy(currentId = null) }

    @Synchronized
    private fun update(change: (StoreData) -> StoreData) {
        data = change(data)
        _patterns.value = data.patterns
        _currentId.value = data.currentId
        file.parentFile?.mkdirs()
        file.writeText(Json.encodeToString(data))
    }
}
