package no.norsatix.tienda.core.common.ui.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

/**
 * The theme's text styles, read as TiendaTheme.typography.name; built by TypographyFactory.
 */
@Immutable
class TiendaTypography(
    val h2: TextStyle,
    val heading: TextStyle,
    val h4: TextStyle,
    val titleLarge: TextStyle,
    val title: TextStyle,
    val titleMedium: TextStyle,
    val titleSmall: TextStyle,
    val sectionTitle: TextStyle,
    val subtitle: TextStyle,
    val subtitleLarge: TextStyle,
    val subtitleMedium: TextStyle,
    val body: TextStyle,
    val bodyMedium: TextStyle,
    val bodySmall: TextStyle,
    val label: TextStyle,
    val labelLarge: TextStyle,
    val labelSmall: TextStyle,
    val itemLabel: TextStyle,
    val chipLabel: TextStyle,
    val button: TextStyle,
    val actionLabel: TextStyle,
    val caption: TextStyle,
    val detail: TextStyle,
    val separator: TextStyle,
    val tooltip: TextStyle,
)
