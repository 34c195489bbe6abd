/*
 * Builds the theme's TiendaTypography from two colors. Every entry goes through the private
 * style() helper with a size, a line height and a weight. Both colors are fixed into the styles,
 * so light and dark modes each need their own create() call.
 */
package com.belretec.messenger.support

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTypography

/**
 * Builds the theme's text styles. Headings, titles, body and labels take the primary text color;
 * captions, details, subtitles and separators take the secondary one.
 */
object TypographyFactory {
    /**
     * For example, caption becomes 12 sp text on a 16 sp line, Normal weight, in the secondary
     * color. Some entries are identical: h4 and titleLarge, titleSmall and sectionTitle, and
     * subtitle, subtitleMedium, detail and separator. Changing one of these does not change its
     * twin.
     */
    fun create(primary: Color, secondary: Color): TiendaTypography =
        TiendaTypography(
            h2 = style(24.sp, 30.sp, FontWeight.Bold, primary),
            heading = style(20.sp, 26.sp, FontWeight.SemiBold, primary),
            h4 = style(18.sp, 24.sp, FontWeight.SemiBold, primary),
            titleLarge = style(18.sp, 24.sp, FontWeight.SemiBold, primary),
            title = style(16.sp, 22.sp, FontWeight.SemiBold, primary),
            titleMedium = style(16.sp, 22.sp, FontWeight.Medium, primary),
            titleSmall = style(14.sp, 20.sp, FontWeight.SemiBold, primary),
            sectionTitle = style(14.sp, 20.sp, FontWeight.SemiBold, primary),
            subtitle = style(14.sp, 20.sp, FontWeight.Normal, secondary),
            subtitleLarge = style(16.sp, 22.sp, FontWeight.Normal, secondary),
            subtitleMedium = style(14.sp, 20.sp, FontWeight.Normal, secondary),
            body = style(16.sp, 22.sp, FontWeight.Normal, primary),
            bodyMedium = style(14.sp, 20.sp, FontWeight.Normal, primary),
            bodySmall = style(12.sp, 16.sp, FontWeight.Normal, primary),
            label = style(14.sp, 20.sp, FontWeight.Medium, primary),
            labelLarge = style(16.sp, 22.sp, FontWeight.Medium, primary),
            labelSmall = style(12.sp, 16.sp, FontWeight.Medium, primary),
            itemLabel = style(12.sp, 16.sp, FontWeight.Medium, primary),
            chipLabel = style(14.sp, 18.sp, FontWeight.Medium, primary),
            button = style(16.sp, 22.sp, FontWeight.SemiBold, primary),
            actionLabel = style(14.sp, 20.sp, FontWeight.SemiBold, primary),
            caption = style(12.sp, 16.sp, FontWeight.Normal, secondary),
            detail = style(14.sp, 20.sp, FontWeight.Normal, secondary),
            separator = style(14.sp, 20.sp, FontWeight.Normal, secondary),
            tooltip = style(14.sp, 18.sp, FontWeight.Normal, primary),
        )

    /**
     * Every style uses FontFamily.Default. Letter spacing and the other TextStyle fields keep
     * their default values.
     */
    private fun style(size: TextUnit, lineHeight: TextUnit, weight: FontWeight, color: Color) =
        TextStyle(
            color = color,
            fontSize = size,
            lineHeight = lineHeight,
            fontWeight = weight,
            fontFamily = FontFamily.Default,
        )
}
