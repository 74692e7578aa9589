/*
 * Turns a per-item content-type function into a per-index one, reading from the items list given
 * at construction.
 */
package com.teldelor.beatblox.ui

class SoundContentTypeAt(val contentType: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
