package com.belretec.messenger.support

import androidx.compose.ui.graphics.StrokeCap

/** The `StrokeCap` constants, under the shrunken field names callers use. */
object sk2 {
    val b: StrokeCap get() = StrokeCap.Round
}
