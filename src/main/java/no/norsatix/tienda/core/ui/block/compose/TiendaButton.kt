/*
 * Draws a block's action button according to its type. Three types go to shared styled button
 * components, which also receive the optional icon. The critical and tertiary types are built here
 * from Material buttons with a local label. Every type reads the same loading flag and reports the
 * button's action through one click lambda.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.TiendaDangerSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonState
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.setButtonSize
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi

/**
 * The button of a block, drawn in the style its type names. A tap hands the button's navigation
 * to [onClick]; while the button is loading it shows progress and ignores taps.
 */
@Composable
fun TiendaButton(
    button: BlockButtonUi.ActionButton,
    onClick: (Navigation) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the LOADING state counts as loading here.
    val isLoading = button.state == KButtonState.LOADING
    // Only resource icons are passed on; a url icon or no icon gives null.
    val icon = when (val image = button.icon) {
        is ImageUi.VectorResource -> image.id
        is ImageUi.DrawableResource -> image.id
        is ImageUi.Uri, null -> null
    }
    // One lambda hands the button's action to the caller, so every type reports the same
    // navigation.
    val click = { onClick(button.action) }
    when (button.type) {
        KButtonType.PRIMARY -> TiendaPrimaryButton(
            text = button.title,
            onClick = click,
            modifier = modifier,
            isLoading = isLoading,
            icon = icon,
            size = button.size,
        )
        KButtonType.SECONDARY -> TiendaSecondaryButton(
            modifier = modifier,
            text = button.title,
            icon = icon,
            size = button.size,
            isLoading = isLoading,
            onClick = click,
        )
        KButtonType.CRITICAL_SECONDARY -> TiendaDangerSecondaryButton(
            modifier = modifier,
            text = button.title,
            icon = icon,
            size = button.size,
            isLoading = isLoading,
            onClick = click,
        )
        // Critical and tertiary buttons guard taps themselves while loading, and take their height
        // from the button's size.
        KButtonType.CRITICAL -> {
            val colors = TiendaTheme.semanticColors
            // Fully rounded, with the theme's critical colours for container and content.
            Button(
                onClick = { if (!isLoading) click() },
                modifier = modifier.height(setButtonSize(button.size)),
                shape = RoundedCornerShape(TiendaDimensions.borderRadiusFull),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.button.critical,
                    contentColor = colors.text.onCriticalButton,
                ),
            ) {
                // The label colour matches the content colour, so the spinner and the text look
                // alike on the critical container.
                ButtonLabel(button.title, isLoading, colors.text.onCriticalButton)
            }
        }
        // A text button whose label uses the secondary action colour.
        KButtonType.TERTIARY -> TextButton(
            onClick = { if (!isLoading) click() },
            modifier = modifier.height(setButtonSize(button.size)),
        ) {
            ButtonLabel(button.title, isLoading, TiendaTheme.semanticColors.action.secondary)
        }
    }
}

/**
 * Shows either a spinner or the title, never both, so a loading button shows no text.
 */
@Composable
private fun ButtonLabel(text: String, isLoading: Boolean, color: Color) {
    if (isLoading) {
        // The spinner is slightly larger than the extra-small icon size, and its stroke width
        // comes from the spacing scale.
        CircularProgressIndicator(
            modifier = Modifier.size(TiendaDimensions.IconExtraSmall + 4.dp),
            color = color,
            strokeWidth = TiendaDimensions.spacing2,
        )
    } else {
        // Long titles stay on one line and end with an ellipsis.
        Text(
            text = text,
            style = TiendaTheme.typography.button,
            color = color,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
