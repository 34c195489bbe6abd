/*
 * Lays out a button label as a row holding an optional icon and a single line of text, both
 * coloured from the given ButtonColors. It picks contentColor or disabledContentColor itself, so
 * it pairs with colours from getButtonColors. SMALL buttons get labelSmall and every other size
 * gets the button style.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * The label of a design-system button: an optional leading [icon] and one line of [text], in the
 * content colour [colors] give for the [enabled] state. Small buttons use the smaller label style.
 */
@Composable
fun ButtonText(
    text: String,
    @DrawableRes icon: Int?,
    enabled: Boolean,
    size: KButtonSize,
    colors: ButtonColors,
) {
    // The colour is chosen here and not taken from the surrounding button, so the icon and the
    // text always share one colour for the given enabled flag.
    val color = if (enabled) colors.contentColor else colors.disabledContentColor
    Row(verticalAlignment = Alignment.CenterVertically) {
        icon?.let {
            Icon(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(TiendaDimensions.IconExtraSmall + 4.dp),
                tint = color,
            )
            // The gap is added together with the icon, so a text-only label has no leading space.
            Spacer(Modifier.width(Spacing.spaceS))
        }
        // The text keeps to one line and is ellipsised when it is too long.
        Text(
            text = text,
            style = if (size == KButtonSize.SMALL) TiendaTheme.typography.labelSmall else TiendaTheme.typography.button,
            color = color,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
