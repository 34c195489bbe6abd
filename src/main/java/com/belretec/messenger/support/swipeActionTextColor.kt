package com.belretec.messenger.support

import androidx.compose.ui.graphics.Color

/** The label colour of a swipe action, drawn on the action's strong fill colour. */
val swipeActionTextColor: Color = Color.White
