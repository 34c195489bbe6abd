package com.belretec.messenger.support

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Colors a screen asks for its system bars. A non-null defaultColor is used for both the status
 * bar and the navigation bar.
 */
@Immutable
data class SystemBarColors(val defaultColor: Color? = null)
