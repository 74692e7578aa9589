package com.teldelor.beatblox.ui

import com.teldelor.beatblox.model.SavedPattern

/** Orders saved patterns by most recently updated first. */
class LibrarySheetLibrarySheetLambdaInlinedSortedByDescendingClosure8x0x2x0x1<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((b as SavedPattern).updatedAt, (a as SavedPattern).updatedAt)
}
