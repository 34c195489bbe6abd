/*
 * Lays out a tip card as a row of an optional image, a weighted text column and an optional close
 * button, and turns the two taps it supports into UiEvents for the caller. Spotlight is the only
 * variant with its own colours, applied to the background, border and title. Which parts appear
 * depends on the item: the image only for a HasImage value, the texts only when non-empty, the
 * button only for an ActionButton, and the close icon only when closeable. The private image
 * helper renders URL, vector and drawable images at the toolbar icon size.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.blocks.TipCloseEvent

/**
 * A tip box: its image, title, description and button, and a close icon when the tip can be
 * closed. The button sends [Navigate] with its navigation; closing sends [TipCloseEvent] with the
 * tip's id and dismiss url. A spotlight tip is drawn in the spotlight colours.
 */
@Composable
fun KTip(
    item: BlockItemUi.TipItemUi,
    onEvent: (UiEvent) -> Unit,
    imageLoader: ImageLoader,
    modifier: Modifier = Modifier,
) {
    val colors = TiendaTheme.semanticColors
    val isSpotlight = item.variant == BlockItemUi.TipItemUi.KTipType.SPOTLIGHT
    val shape = RoundedCornerShape(TiendaDimensions.cornerRadiusNormal)
    // Background and border use the same rounded shape so fill and outline line up; the padding
    // comes after them, so it insets the content inside the border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if (isSpotlight) colors.background.spotlight else colors.background.secondary, shape)
            .border(TiendaDimensions.stroke, if (isSpotlight) colors.border.spotlight else colors.border.subtle, shape)
            .padding(Spacing.spaceL),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
    ) {
        (item.image as? BlockImageUi.HasImage)?.let { TipImage(it.image, imageLoader) }
        // Weight 1 lets the text column take whatever width the image and the close button leave.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
        ) {
            if (item.title.isNotEmpty()) {
                Text(
                    text = item.title,
                    style = TiendaTheme.typography.titleSmall,
                    color = if (isSpotlight) colors.text.spotlight else colors.text.primary,
                )
            }
            // The description stays in the primary text colour even for spotlight tips; only the
            // title switches colour.
            if (item.description.isNotEmpty()) {
                Text(text = item.description, style = TiendaTheme.typography.bodySmall, color = colors.text.primary)
            }
            val button = item.button
            // Other button kinds are not drawn; the lambda parameter is the button's navigation,
            // which is sent together with the tip id and the button's click data.
            if (button is BlockButtonUi.ActionButton) {
                TiendaButton(
                    button,
                    { onEvent(Navigate(it, item.id, button.clickEventData)) },
                    Modifier.padding(top = Spacing.spaceS),
                )
            }
        }
        // Nothing local changes on close; the card stays drawn for as long as the caller keeps
        // passing it.
        if (item.closeable) {
            IconButton(
                onClick = { onEvent(TipCloseEvent(item.id, item.onCloseUrl)) },
                modifier = Modifier.size(TiendaDimensions.iconToolbar),
            ) {
                Icon(
                    painter = painterResource(se.mathem.mathem.R.drawable.ic_close_rounded_outline),
                    contentDescription = stringResource(R.string.common_close),
                    tint = colors.icon.primary,
                )
            }
        }
    }
}

@Composable
private fun TipImage(image: ImageUi, imageLoader: ImageLoader) {
    val iconModifier = Modifier.size(TiendaDimensions.iconToolbar)
    // Each image kind gets the renderer that fits it: the URL goes through the shared Coil loader,
    // a vector is tinted with the primary icon colour, and a drawable keeps its own colours.
    when (image) {
        is ImageUi.Uri -> AsyncImage(
            model = image.url,
            contentDescription = null,
            imageLoader = imageLoader.coilImageLoader,
            modifier = iconModifier,
        )
        is ImageUi.VectorResource -> Icon(
            painter = painterResource(image.id),
            contentDescription = null,
            tint = TiendaTheme.semanticColors.icon.primary,
            modifier = iconModifier,
        )
        is ImageUi.DrawableResource -> androidx.compose.foundation.Image(
            painter = painterResource(image.id),
            contentDescription = null,
            modifier = iconModifier,
        )
    }
}
