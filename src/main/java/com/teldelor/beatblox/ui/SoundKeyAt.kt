/*
 * Turns a per-item key function into a per-index one, reading from the items list given at
 * construction.
 */
package com.teldelor.beatblox.ui

class SoundKeyAt(val key: (Any?) -> Any, val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
