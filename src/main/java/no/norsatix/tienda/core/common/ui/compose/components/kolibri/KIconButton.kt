/*
 * Draws a small square icon button with rounded corners, whose background and icon tint come from
 * a KIconButtonVariant. Taps are reported as IconButtonEvent values, not through a plain click
 * callback. The overload that takes a drawable id turns it into an ImageVector and passes it to
 * the vector overload, which does all the layout and drawing.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.vectorResource
import com.belretec.messenger.support.IconButtonEvent
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions

/**
 * Turns the drawable resource id into an ImageVector and passes every other argument unchanged to
 * the vector overload.
 */
@Composable
fun KIconButtonVariant(
    @DrawableRes iconRes: Int,
    buttonVariant: KIconButtonVariant,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    onEvent: (IconButtonEvent) -> Unit,
) {
    KIconButtonVariant(
        iconVector = ImageVector.vectorResource(id = iconRes),
        buttonVariant = buttonVariant,
        modifier = modifier,
        contentDescription = contentDescription,
        onEvent = onEvent,
    )
}

@Composable
fun KIconButtonVariant(
    iconVector: ImageVector,
    buttonVariant: KIconButtonVariant,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    onEvent: (IconButtonEvent) -> Unit,
) {
    // The order matters. The size is fixed to iconSmall, then the modifier clips to the rounded
    // shape and only then paints the background. Painting before the clip would fill the square
    // corners too.
    val buttonModifier = modifier
        .size(TiendaDimensions.iconSmall)
        .clip(RoundedCornerShape(TiendaDimensions.cornerRadiusSmall))
        .background(color = buttonVariant.getBackgroundColor())

    Box(
        modifier = buttonModifier,
        contentAlignment = androidx.compose.ui.Alignment.Center,
    ) {
        // Each tap sends the IconButtonClicked event to onEvent. The caller tells this action
        // apart by the event value.
        IconButton(onClick = { onEvent(IconButtonClicked) }) {
            // The tint comes from the variant. With the default null contentDescription, the icon
            // is decorative to accessibility services.
            Icon(
                painter = rememberVectorPainter(iconVector),
                contentDescription = contentDescription,
                tint = buttonVariant.getContentColor(),
            )
        }
    }
}
