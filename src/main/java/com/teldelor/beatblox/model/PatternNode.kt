package com.teldelor.beatblox.model

import java.util.UUID

/**
 * Allocate a new id for a [PatternNode]. Format: first 8 chars of a UUID.
 */
fun newId(): String = UUID.randomUUID().toString().substring(0, 8)
