package com.teldelor.beatblox.ui

import com.teldelor.beatblox.model.SavedPattern

/** Which name dialog is open, and on what target. */
internal sealed interface NameDialog {
    data object SaveAs : NameDialog
    /**
     * Rename carries the pattern it acts on; SaveAs needs no target.
     */
    data class Rename(val pattern: SavedPattern) : NameDialog
}
