package no.norsatix.tienda.core.common.ui.compose.theme.kolibri

import androidx.compose.ui.graphics.Color

/**
 * Fixed colours of the design system's palette, for the few places that use a palette tone
 * directly instead of a semantic colour.
 */
object KolibriColors {
    /** The grape (purple) tone at full strength. */
    val colorPrimaryGrape100: Color = Color(0xFF6B3FA0)
}
