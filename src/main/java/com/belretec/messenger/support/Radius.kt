package com.belretec.messenger.support

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Corner radius tokens of the design system (Dp). */
object Radius {
    /** The small rounding of cards and outlined tiles. */
    val Style1: Dp = 8.dp
}
