package com.belretec.messenger.support

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** The design system's shape tokens. */
object Shapes {
    /** Full-width section backgrounds: square edges, so the fill meets the screen sides. */
    val background: Shape = RectangleShape
}
