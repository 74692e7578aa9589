/*
 * A fixed set of four panels, each paired with a label string.
 */
package com.teldelor.beatblox.ui

enum class Panel(val label: String) { NOTES("Notes"), SOUNDS("Sounds"), PARAMS("Params"), CODE("Code") }
