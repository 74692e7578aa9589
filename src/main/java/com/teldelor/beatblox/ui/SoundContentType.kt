/*
 * A function object that gives a null content type for any item.
 */
package com.teldelor.beatblox.ui

object SoundContentType : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
