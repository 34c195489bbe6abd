package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/** The look of a [KIconButtonVariant]: the fill behind the icon and the icon's tint. */
enum class KIconButtonVariant {
    Default;

    @Composable
    fun getBackgroundColor(): Color = when (this) {
        Default -> TiendaTheme.semanticColors.background.secondary
    }

    @Composable
    fun getContentColor(): Color = when (this) {
        Default -> TiendaTheme.semanticColors.icon.primary
    }
}
