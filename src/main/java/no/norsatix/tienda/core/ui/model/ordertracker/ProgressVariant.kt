/*
 * Maps each progress ring variant to an icon colour from TiendaTheme's semantic colours.
 */
package no.norsatix.tienda.core.ui.model.ordertracker

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * The colour role of the progress ring.
 */
enum class ProgressVariant {
    Info,
    Warning,
    Success,
    Critical,
    ;

    @Composable
    fun getColor(): Color = when (this) {
        Info -> TiendaTheme.semanticColors.icon.information
        Warning -> TiendaTheme.semanticColors.icon.warning
        Success -> TiendaTheme.semanticColors.icon.success
        Critical -> TiendaTheme.semanticColors.icon.critical
    }
}
