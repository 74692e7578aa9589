package com.teldelor.beatblox.ui

/** Maps a list index to the key of the item at that index. */
class PatternKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Keys must differ across [items], because LazyColumn rejects duplicates.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
