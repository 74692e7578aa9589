package com.teldelor.beatblox.ui

object LibrarySheetLibrarySheetLambdaInlinedItemsDefaultClosure8x0x2x0x1 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
