/*
 * Draws a pill-shaped filter chip as a Material 3 button with a text label and, optionally, a
 * trailing close icon. The chip variant supplies the container, content and border colors. The
 * label and the icon both take their color from LocalContentColor, which the button sets from the
 * variant's content color, so the whole chip follows one variant. Taps go to the caller's onClick,
 * and screen readers get a fixed hint from a string resource.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.feature.recipe.model.ChipUiItem

@Composable
fun KFilterChip(
    text: String,
    chipVariant: ChipUiItem.KChipVariant,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showCloseButton: Boolean = true,
) {
    // The hint is read here because stringResource is composable and cannot be called inside the
    // non-composable semantics lambda below.
    val a11yHint = stringResource(id = R.string.filter_chip_accessibility_hint)

    // A filled button with no elevation, a variant-colored border of TiendaDimensions.stroke width
    // and a height fixed to the MEDIUM button size. The semantics modifier sets the shared hint as
    // the content description, not the chip's own label.
    Button(
        onClick = onClick,
        modifier = modifier
            .height(setButtonSize(KButtonSize.MEDIUM))
            .clickableRipple { onClick() }
            .semantics { contentDescription = a11yHint },
        shape = RoundedCornerShape(Spacing.extraLarge),
        colors = ButtonDefaults.buttonColors(
            containerColor = chipVariant.getBackgroundColor(),
            contentColor = chipVariant.getContentColor(),
        ),
        elevation = null,
        border = BorderStroke(width = TiendaDimensions.stroke, color = chipVariant.getBorderColor()),
        contentPadding = PaddingValues(horizontal = Spacing.medium, vertical = Spacing.small),
    ) {
        // LocalContentColor here is the contentColor the button provides from chipVariant, so the
        // label matches the variant without passing a color in.
        Text(
            text = text,
            color = LocalContentColor.current,
            style = TiendaTheme.typography.chipLabel,
        )
        // When showCloseButton is false, the chip holds only the label and is narrower by the
        // spacer and icon widths.
        if (showCloseButton) {
            Spacer(modifier = Modifier.width(Spacing.extraSmall))
            // The icon has a null contentDescription, so it is decorative. The chip's description
            // comes from the semantics hint.
            Icon(
                painter = rememberVectorPainter(
                    ImageVector.vectorResource(id = se.mathem.mathem.R.drawable.ic_close_rounded_outline)
                ),
                contentDescription = null,
                modifier = Modifier.size(Spacing.medium),
                tint = LocalContentColor.current,
            )
        }
    }
}
