/*
 * Draws a tappable surface with a dashed, rounded border around a centered add icon and label. A
 * tap sends a navigation event through onEvent that points at the dinner-creation direction. The
 * label text comes from resourceHelper. The border and the surface use the same shape, so the
 * dashes follow the surface's rounded corners.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource

import com.belretec.messenger.support.DinnerDirections
import com.belretec.messenger.support.Spacing
import com.belretec.messenger.support.Radius
import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.sk2
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight

import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.helper.ResourceHelper

@Composable
internal fun AddDinnerButton(
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // The dash intervals are in pixels: 20 px drawn and 15 px skipped, a pattern that repeats
    // every 35 px starting at phase 0. The effect is rebuilt on every recomposition because it is
    // not remembered.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(20f, 15f), 0f)
    val borderColor = TiendaTheme.semanticColors.border.primary
    // A single shape instance serves as both the Surface shape and the dashed outline, so their
    // corners line up exactly.
    val shape = RoundedCornerShape(Radius.Style1)
    Surface(
        modifier = Modifier.height(Spacing.buttonSize)
            // Dashed outline drawn on top of the content
            .drawWithContent {
                // The content is drawn first so the dashed stroke lands on top of the surface fill
                // instead of being hidden beneath it.
                drawContent()
                // The outline is built from the current draw size and layout direction, so it
                // follows whatever width and height the Surface is given at layout time.
                val outline = shape.createOutline(size, layoutDirection, this)
                drawOutline(
                    outline = outline,
                    brush = SolidColor(borderColor),
                    style = Stroke(
                        width = TiendaDimensions.stroke.toPx(),
                        cap = sk2.b,
                        pathEffect = pathEffect,
                    ),
                )
            }
            .clickableRipple(onClick = {
                onEvent(
                    Navigation.Direction(
                        direction = DinnerDirections.actionCreateDinner(true),
                        isInclusive = true,
                    ),
                )
            }),
        shape = shape,
        color = TiendaTheme.semanticColors.background.primary,
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has a null content description, so accessibility services skip it and rely
            // on the label text next to it.
            Icon(
                painter = painterResource(
                    id = se.mathem.mathem.R.drawable.ic_add_rounded_filled,
                ),
                contentDescription = null,
                tint = TiendaTheme.semanticColors.content.action,
            )

            Text(
                text = resourceHelper.getString(R.string.dinners_mobile_view_list_create_new_dinner_cta),
                style = TiendaTheme.typography.button.copy(fontWeight = FontWeight.SemiBold),
                color = TiendaTheme.semanticColors.content.action,
            )
        }
    }
}
