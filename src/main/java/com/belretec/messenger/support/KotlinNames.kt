package com.belretec.messenger.support

import kotlin.math.roundToInt

// Shrunken names of Kotlin standard library functions.

object Be1 {
    fun b(value: Float): Int = value.roundToInt()
}
