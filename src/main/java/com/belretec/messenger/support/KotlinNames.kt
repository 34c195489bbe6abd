package com.belretec.messenger.support

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.math.roundToInt

// Shrunken names of Kotlin standard library types and functions.

typealias CL1 = PropertyReference1Impl

object Be1 {
    fun b(value: Float): Int = value.roundToInt()
}
