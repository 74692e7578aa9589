package com.teldelor.beatblox.ui

class ParamPickersSoundPickerLambdaInlinedItemsDefaultClosure8x0x2(val key: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
