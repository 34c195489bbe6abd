/*
 * Draws a full-width, large, pill-shaped Material button in the critical colours, with an optional
 * decorative icon before a one-line label. Unlike TiendaPrimaryButton it has no loading or enabled
 * parameter, so it always passes taps straight to onClick.
 */
package no.norsatix.tienda.core.common.ui.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.setButtonSize
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * The filled button for destructive actions (delete a dinner): critical fill, full width, with an
 * optional leading icon.
 */
@Composable
fun TiendaDangerPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int? = null,
) {
    val colors = TiendaTheme.semanticColors
    // The button always fills the width it is given, and its height is fixed at the LARGE button
    // size.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(setButtonSize(KButtonSize.LARGE)),
        shape = RoundedCornerShape(TiendaDimensions.borderRadiusFull),
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.button.critical,
            contentColor = colors.text.onCriticalButton,
        ),
    ) {
        // The icon has no content description, so only the label is read out. The spacer is added
        // together with the icon, so a text-only button has no leading gap.
        iconRes?.let {
            Icon(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(TiendaDimensions.IconExtraSmall + 4.dp),
            )
            Spacer(Modifier.width(Spacing.spaceS))
        }
        // The label keeps to one line, and a long label is cut with an ellipsis instead of growing
        // past the fixed height.
        Text(
            text = text,
            style = TiendaTheme.typography.button,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
