package com.teldelor.beatblox.ui

/** Maps a list index to the content type of the item at that index. */
class PatternContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * [index] must lie within [items], and the list is captured at construction.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
