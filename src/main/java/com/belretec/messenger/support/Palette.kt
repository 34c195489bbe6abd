package com.belretec.messenger.support

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * Colours of the design system that screens name directly rather than through the theme groups.
 */
object Palette {
    /** Behind a full-screen loading indicator: the screen's own background, so nothing shows through. */
    val loadingBackground: Color
        @Composable get() = TiendaTheme.semanticColors.background.primary
}
