/*
 * Four fully opaque ARGB colour constants shared by the UI.
 */
package com.teldelor.beatblox.ui

import androidx.compose.ui.graphics.Color

val amber = Color(0xFFFFB74D)
val mint = Color(0xFF80CBC4)
val coral = Color(0xFFFF8A80)
val ink = Color(0xFF1B1B1F)
