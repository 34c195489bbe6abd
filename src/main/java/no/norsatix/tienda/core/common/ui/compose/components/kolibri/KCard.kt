/*
 * Maps each CardType to a container colour, an optional solid border and an elevation, then draws
 * a Material 3 Card. The caller's column content is shown in the text.primary content colour.
 * DASHED is the only type that needs extra drawing: it adds a drawWithContent step that paints a
 * dashed rounded outline on top of the card.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

enum class CardType {
    ELEVATED,
    FILL_WITH_BORDER,
    FILLED,
    NO_FILL_WITH_BORDER,
    DASHED,
}

/**
 * A card of the design system: ELEVATED casts a shadow on the card surface, FILL_WITH_BORDER is the
 * card surface with a border, FILLED a muted fill without border, NO_FILL_WITH_BORDER only a
 * border and DASHED only a dashed border.
 */
@Composable
fun KCard(
    modifier: Modifier = Modifier,
    type: CardType = CardType.FILL_WITH_BORDER,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(TiendaDimensions.cornerRadiusNormal)
    val colors = TiendaTheme.semanticColors
    val containerColor = when (type) {
        CardType.ELEVATED, CardType.FILL_WITH_BORDER -> colors.background.card
        CardType.FILLED -> colors.background.secondary
        CardType.NO_FILL_WITH_BORDER, CardType.DASHED -> Color.Transparent
    }
    // Only the two bordered types get a BorderStroke. ELEVATED, FILLED and DASHED get null, so
    // DASHED shows the dashed outline alone.
    val border = when (type) {
        CardType.FILL_WITH_BORDER, CardType.NO_FILL_WITH_BORDER -> BorderStroke(TiendaDimensions.stroke, colors.border.primary)
        else -> null
    }
    // Every other type sits flat at 0 dp, so only ELEVATED shows a shadow.
    val elevation = if (type == CardType.ELEVATED) TiendaDimensions.elevationSmall else 0.dp
    val dashColor = colors.border.primary
    val cardModifier = if (type == CardType.DASHED) {
        modifier.drawWithContent {
            // Content is drawn first so the dashed outline lies over it.
            drawContent()
            val width = TiendaDimensions.stroke.toPx()
            val radius = TiendaDimensions.cornerRadiusNormal.toPx()
            // Dash and gap are each four stroke widths. At a 1 dp stroke on a 3x screen the width
            // is 3 px, giving 12 px dashes with 12 px gaps. The corner radius matches the card
            // shape so the outline follows the rounded corners.
            drawRoundRect(
                color = dashColor,
                cornerRadius = CornerRadius(radius, radius),
                style = Stroke(width = width, pathEffect = PathEffect.dashPathEffect(floatArrayOf(4 * width, 4 * width))),
            )
        }
    } else {
        modifier
    }
    Card(
        modifier = cardModifier,
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = containerColor, contentColor = colors.text.primary),
        elevation = CardDefaults.cardElevation(defaultElevation = elevation),
        border = border,
        content = content,
    )
}
