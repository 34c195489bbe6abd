package com.belretec.messenger.support

import androidx.compose.ui.unit.Dp

/** The gap between a list card's images and its texts. */
val paddingMedium: Dp = Spacing.spaceM
