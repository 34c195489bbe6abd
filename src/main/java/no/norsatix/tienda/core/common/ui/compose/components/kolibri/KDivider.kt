/*
 * Draws a horizontal line one stroke thick in either the border.primary or the border.subtle
 * colour. DEFAULT hands off to Material 3's HorizontalDivider, while DASHED paints the line on a
 * full-width Canvas.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

enum class DividerType {
    DEFAULT,
    DASHED,
}

enum class DividerColor {
    DEFAULT,
    SUBDUED,
}

/**
 * A full-width hairline. Padding in the modifier insets the line; a background set before that
 * padding fills the inset.
 */
@Composable
fun KDivider(
    modifier: Modifier = Modifier,
    type: DividerType = DividerType.DEFAULT,
    color: DividerColor = DividerColor.SUBDUED,
) {
    val lineColor: Color = when (color) {
        DividerColor.DEFAULT -> TiendaTheme.semanticColors.border.primary
        DividerColor.SUBDUED -> TiendaTheme.semanticColors.border.subtle
    }
    when (type) {
        DividerType.DEFAULT -> HorizontalDivider(modifier, TiendaDimensions.stroke, lineColor)
        // The canvas is exactly one stroke tall, and the line is drawn along its middle at that
        // same width, so it fills the canvas from top to bottom.
        DividerType.DASHED -> Canvas(modifier.fillMaxWidth().height(TiendaDimensions.stroke)) {
            val y = size.height / 2
            // Dash and gap are four times the line height: a 1 dp stroke at 2x density gives a 2
            // px height and 8 px dashes. coerceAtLeast keeps them at least 4 px even when the
            // height is zero.
            val dash = 4 * size.height.coerceAtLeast(1f)
            drawLine(
                color = lineColor,
                start = Offset(0f, y),
                end = Offset(size.width, y),
                strokeWidth = size.height,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash)),
            )
        }
    }
}
