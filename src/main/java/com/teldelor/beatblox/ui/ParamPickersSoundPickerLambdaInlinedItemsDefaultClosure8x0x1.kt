package com.teldelor.beatblox.ui

object ParamPickersSoundPickerLambdaInlinedItemsDefaultClosure8x0x1 : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
