package com.belretec.messenger.support

import androidx.compose.ui.unit.Dp

/** The space on either side of a separator between two texts in a row. */
val paddingSmall: Dp = Spacing.spaceS
