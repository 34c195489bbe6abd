/*
 * Maps each role name used by screens to one color of a base palette, in sixteen groups such as
 * background, text, icon and border. Each group is a small class that reads its colors from the
 * palette once, when it is built. Many roles share a palette entry, so changing one entry changes
 * every role that reads it. Only two instances exist, one built from the light palette and one
 * from the dark palette.
 */
package com.belretec.messenger.support

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import no.norsatix.tienda.core.common.ui.compose.theme.colors.base.TiendaColors
import no.norsatix.tienda.core.common.ui.compose.theme.colors.base.tiendaColors

/**
 * Colors by role, read as TiendaTheme.semanticColors.group.role. Every value comes from the base
 * palette of one mode, so a group reads the same way in light and dark.
 */
@Immutable
class SemanticColors(base: TiendaColors) {
    /**
     * Every group is built here from the same palette, and its colors are fixed from then on; a
     * different palette needs a new SemanticColors.
     */
    val background = Background(base)
    val text = Text(base)
    val surface = Surface(base)
    val icon = Icon(base)
    val border = Border(base)
    val fill = Fill(base)
    val highlight = Highlight(base)
    val content = Content(base)
    val action = Action(base)
    val accent = Accent(base)
    val status = Status(base)
    val statusBar = StatusBar(base)
    val container = Container(base)
    val tooltip = Tooltip(base)
    val button = Button(base)
    /**
     * The Foreground group is exposed as fg, so callers read semanticColors.fg.subtle.
     */
    val fg = Foreground(base)

    /**
     * primary, default and background1 all read canvas, so a change to canvas moves all three
     * together.
     */
    @Immutable
    class Background(base: TiendaColors) {
        val primary: Color = base.canvas
        val secondary: Color = base.canvasAlt
        val tertiary: Color = base.canvasMuted
        val default: Color = base.canvas
        val background1: Color = base.canvas
        val subtle: Color = base.canvasAlt
        val sheet: Color = base.raised
        val card: Color = base.raised
        val image: Color = base.canvasAlt
        // colorful and positive use the full accent, while success below uses accentSoft, the
        // softer tone behind success content.
        val colorful: Color = base.accent
        val positive: Color = base.accent
        val critical: Color = base.dangerSoft
        val warning: Color = base.warningSoft
        val information: Color = base.infoSoft
        val success: Color = base.accentSoft
        val spotlight: Color = base.spotlightSoft
    }

    @Immutable
    class Text(base: TiendaColors) {
        val primary: Color = base.ink
        val secondary: Color = base.inkSubtle
        val tertiary: Color = base.inkFaint
        val link: Color = base.accent
        val brandControl: Color = base.accent
        /**
         * The palette is not read here, so this stays white in both light and dark mode.
         */
        val onImage: Color = Color.White
        val onTooltip: Color = base.onTooltip
        val critical: Color = base.danger
        val warning: Color = base.warning
        val information: Color = base.info
        val success: Color = base.accent
        val spotlight: Color = base.spotlight
        /**
         * All five on…Button roles read onColor, so that text stays readable on any fill of the
         * Button group.
         */
        val onCriticalButton: Color = base.onColor
        val onWarningButton: Color = base.onColor
        val onInformationButton: Color = base.onColor
        val onSuccessButton: Color = base.onColor
        val onSpotlightButton: Color = base.onColor
    }

    /**
     * Every surface role is raised except imageBackground, which matches background.image.
     */
    @Immutable
    class Surface(base: TiendaColors) {
        val primary: Color = base.raised
        val elevated: Color = base.raised
        val background1: Color = base.raised
        val navigationBar: Color = base.raised
        val imageBackground: Color = base.canvasAlt
    }

    @Immutable
    class Icon(base: TiendaColors) {
        val primary: Color = base.ink
        val tint: Color = base.ink
        val placeholder: Color = base.inkFaint
        val onSurface: Color = base.inkSubtle
        val onPositive: Color = base.onColor
        /**
         * Like text.onImage, this is plain white in both modes.
         */
        val onOverlay: Color = Color.White
        val brandControl: Color = base.accent
        /**
         * error and critical both read danger; either name gives the same color.
         */
        val error: Color = base.danger
        val critical: Color = base.danger
        val warning: Color = base.warning
        val information: Color = base.info
        val success: Color = base.accent
        val spotlight: Color = base.spotlight
    }

    /**
     * The parameter is named palette so that it does not share a name with the base property
     * declared below.
     */
    @Immutable
    class Border(palette: TiendaColors) {
        val primary: Color = palette.line
        val subtle: Color = palette.lineSubtle
        val base: Color = palette.line
        val critical: Color = palette.danger
        val warning: Color = palette.warning
        val information: Color = palette.info
        val success: Color = palette.accent
        val spotlight: Color = palette.spotlight
    }

    /**
     * destructive is the solid danger color; the soft form is background.critical.
     */
    @Immutable
    class Fill(base: TiendaColors) {
        val secondary: Color = base.canvasMuted
        val imageBox: Color = base.canvasAlt
        val destructive: Color = base.danger
    }

    @Immutable
    class Highlight(base: TiendaColors) {
        val default: Color = base.accentSoft
    }

    @Immutable
    class Content(base: TiendaColors) {
        val action: Color = base.accent
    }

    @Immutable
    class Action(base: TiendaColors) {
        val primary: Color = base.accent
        val secondary: Color = base.ink
    }

    /**
     * highlight reads the palette's own highlight entry; the Highlight group reads accentSoft
     * instead.
     */
    @Immutable
    class Accent(base: TiendaColors) {
        val primary: Color = base.accent
        val positive: Color = base.accent
        val highlight: Color = base.highlight
    }

    @Immutable
    class Status(base: TiendaColors) {
        val error: Color = base.danger
    }

    @Immutable
    class StatusBar(base: TiendaColors) {
        val background: Color = base.canvas
    }

    @Immutable
    class Container(base: TiendaColors) {
        val disabled: Color = base.canvasMuted
    }

    @Immutable
    class Tooltip(base: TiendaColors) {
        val background: Color = base.tooltip
    }

    /** Fills of status buttons; their text is the matching text.on…Button. */
    @Immutable
    class Button(base: TiendaColors) {
        val critical: Color = base.danger
        val warning: Color = base.warning
        val information: Color = base.info
        val success: Color = base.accent
        val spotlight: Color = base.spotlight
    }

    /** Quiet foreground tones for unselected and disabled controls. */
    @Immutable
    class Foreground(base: TiendaColors) {
        val minimal: Color = base.line
        val subtle: Color = base.inkFaint
    }
}

/**
 * There is one shared instance for each mode, and each is built once from tiendaColors.
 */
val LightSemanticColors = SemanticColors(tiendaColors(dark = false))

val DarkSemanticColors = SemanticColors(tiendaColors(dark = true))
