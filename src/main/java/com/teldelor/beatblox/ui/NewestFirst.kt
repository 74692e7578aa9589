package com.teldelor.beatblox.ui

import com.teldelor.beatblox.model.SavedPattern

/** Orders saved patterns by most recently updated first. */
class NewestFirst : Comparator<SavedPattern> {
    /**
     * The arguments are swapped for descending order. Ties compare equal, and sortedWith keeps
     * their store order.
     */
    override fun compare(a: SavedPattern, b: SavedPattern): Int =
        compareValues(b.updatedAt, a.updatedAt)
}
