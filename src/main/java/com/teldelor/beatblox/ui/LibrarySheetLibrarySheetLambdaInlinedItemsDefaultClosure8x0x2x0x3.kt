package com.teldelor.beatblox.ui

/** Maps a list index to the content type of the item at that index. */
class LibrarySheetLibrarySheetLambdaInlinedItemsDefaultClosure8x0x2x0x3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
