package com.belretec.messenger.support

import androidx.compose.ui.unit.Dp

/** The padding inside a list card and around a swipe action's label. */
val paddingLarge: Dp = Spacing.spaceL
