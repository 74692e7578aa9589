package com.teldelor.beatblox.ui

import com.teldelor.beatblox.model.SavedPattern

/** Resolves the name of the saved pattern whose id matches, or null. */
internal class CurrentPatternName : suspend (List<SavedPattern>, String?) -> String? {
    /**
     * Null when no saved pattern in [list] has [id].
     */
    override suspend fun invoke(list: List<SavedPattern>, id: String?): String? =
        list.firstOrNull { it.id == id }?.name
}
