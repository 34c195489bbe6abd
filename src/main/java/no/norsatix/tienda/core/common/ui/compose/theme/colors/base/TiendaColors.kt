package no.norsatix.tienda.core.common.ui.compose.theme.colors.base

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The base palette of one mode. Semantic colors pick their values from it, so light and dark
 * differ only in which tones fill these slots.
 */
@Immutable
data class TiendaColors(
    val isDark: Boolean,
    /** Page background. */
    val canvas: Color,
    /** Sections, fields and areas set off from the page. */
    val canvasAlt: Color,
    val canvasMuted: Color,
    /** Cards, sheets, menus and bars that sit above the page. */
    val raised: Color,
    val line: Color,
    val lineSubtle: Color,
    /** Main text and icons. */
    val ink: Color,
    val inkSubtle: Color,
    val inkFaint: Color,
    /** Text and icons drawn on the accent and status fills. */
    val onColor: Color,
    /** Primary actions, success and selection. */
    val accent: Color,
    val accentSoft: Color,
    /** Danger, errors and badges. */
    val danger: Color,
    val dangerSoft: Color,
    val warning: Color,
    val warningSoft: Color,
    val info: Color,
    val infoSoft: Color,
    val spotlight: Color,
    val spotlightSoft: Color,
    val highlight: Color,
    val tooltip: Color,
    val onTooltip: Color,
)

private val LightColors = TiendaColors(
    isDark = false,
    canvas = Color(0xFFFFFFFF),
    canvasAlt = Color(0xFFF5F5F2),
    canvasMuted = Color(0xFFEBEBE6),
    raised = Color(0xFFFFFFFF),
    line = Color(0xFFCFCFC9),
    lineSubtle = Color(0xFFE6E6E1),
    ink = Color(0xFF1C1C1A),
    inkSubtle = Color(0xFF5A5A55),
    inkFaint = Color(0xFF85857F),
    onColor = Color(0xFFFFFFFF),
    accent = Color(0xFF1E7B3C),
    accentSoft = Color(0xFFE2F2E6),
    danger = Color(0xFFC62828),
    dangerSoft = Color(0xFFFCE8E6),
    warning = Color(0xFF8A5A00),
    warningSoft = Color(0xFFFFF3D6),
    info = Color(0xFF1259A8),
    infoSoft = Color(0xFFE6F0FA),
    spotlight = Color(0xFF6B3FA0),
    spotlightSoft = Color(0xFFF1EAF8),
    highlight = Color(0xFFD9650F),
    tooltip = Color(0xFF1C1C1A),
    onTooltip = Color(0xFFFFFFFF),
)

private val DarkColors = TiendaColors(
    isDark = true,
    canvas = Color(0xFF121212),
    canvasAlt = Color(0xFF1C1C1C),
    canvasMuted = Color(0xFF2A2A2A),
    raised = Color(0xFF222222),
    line = Color(0xFF4D4D49),
    lineSubtle = Color(0xFF333331),
    ink = Color(0xFFEDEDEA),
    inkSubtle = Color(0xFFB5B5B0),
    inkFaint = Color(0xFF8A8A84),
    onColor = Color(0xFF0F0F0F),
    accent = Color(0xFF5CC883),
    accentSoft = Color(0xFF1F3A28),
    danger = Color(0xFFEF6B6B),
    dangerSoft = Color(0xFF3D1F1F),
    warning = Color(0xFFF2B84B),
    warningSoft = Color(0xFF3A2E12),
    info = Color(0xFF6AAEF0),
    infoSoft = Color(0xFF17293D),
    spotlight = Color(0xFFB594E6),
    spotlightSoft = Color(0xFF2C2240),
    highlight = Color(0xFFF08A3C),
    tooltip = Color(0xFFEDEDEA),
    onTooltip = Color(0xFF121212),
)

fun tiendaColors(dark: Boolean): TiendaColors = if (dark) DarkColors else LightColors

/**
 * The palette used outside a TiendaTheme: the light one, like the other theme defaults.
 */
fun defaultAppColor(): TiendaColors = tiendaColors(dark = false)
