/*
 * Draws one of the design system's pill-shaped text buttons. The type picks one of three Material
 * 3 buttons (filled, outlined or text-only) and its colours, and the size becomes a height
 * modifier through setButtonSize. Every branch ends in the same one-line label. Each branch works
 * out the content colour once and hands it both to the button colours and to the label, so an
 * override in colorScheme reaches the text in every style.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * A text button of the design system in the style [type] names and the height [size] gives.
 * [colorScheme], when set, replaces the style's content colour (text and, for outlined styles, the
 * border stays the style's own).
 */
@Composable
fun KButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    size: KButtonSize = KButtonSize.LARGE,
    type: KButtonType = KButtonType.PRIMARY,
    colorScheme: Color? = null,
) {
    val colors = TiendaTheme.semanticColors
    val shape = RoundedCornerShape(TiendaDimensions.borderRadiusFull)
    // FLEXIBLE yields Dp.Unspecified, which makes this height call a no-op so the button wraps its
    // label. SMALL, MEDIUM and LARGE fix it at 32, 40 and 48 dp.
    val sized = modifier.height(setButtonSize(size))
    when (type) {
        KButtonType.PRIMARY, KButtonType.CRITICAL -> {
            // Example: PRIMARY with a null colorScheme gives onSuccessButton text on the
            // action.primary fill. CRITICAL keeps the same shape but uses the critical text and
            // button colours.
            val contentColor = colorScheme
                ?: if (type == KButtonType.PRIMARY) colors.text.onSuccessButton else colors.text.onCriticalButton
            Button(
                onClick = onClick,
                modifier = sized,
                shape = shape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (type == KButtonType.PRIMARY) colors.action.primary else colors.button.critical,
                    contentColor = contentColor,
                ),
            ) { KButtonLabel(text, contentColor) }
        }

        KButtonType.SECONDARY, KButtonType.CRITICAL_SECONDARY -> {
            // The outline colour follows the type alone, so colorScheme recolours the text but
            // never the border.
            val critical = type == KButtonType.CRITICAL_SECONDARY
            val contentColor = colorScheme ?: if (critical) colors.text.critical else colors.action.secondary
            OutlinedButton(
                onClick = onClick,
                modifier = sized,
                shape = shape,
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = Color.Transparent,
                    contentColor = contentColor,
                ),
                border = BorderStroke(
                    TiendaDimensions.stroke,
                    if (critical) colors.border.critical else colors.border.primary
                ),
            ) { KButtonLabel(text, contentColor) }
        }

        KButtonType.TERTIARY -> {
            val contentColor = colorScheme ?: colors.action.secondary
            // TERTIARY gets no fill, border or shape here, and only the label carries the resolved
            // colour.
            TextButton(onClick = onClick, modifier = sized) { KButtonLabel(text, contentColor) }
        }
    }
}

@Composable
private fun KButtonLabel(text: String, color: Color) {
    // One line only: a label wider than the button is cut with an ellipsis rather than growing the
    // button's height.
    Text(
        text = text,
        style = TiendaTheme.typography.button,
        color = color,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
