/*
 * Renders a banner block as a clickable card: an optional image, then a column with the sponsor
 * label, promotion lines, title, description and an action button. Taps on the card and on the
 * button both go through one local navigate function. That function first tracks a ClickEvent when
 * click data is present and then hands a Navigate to onNavigation. BannerImage picks the image
 * component from the kind of ImageUi and keeps the block's aspect ratio when the block has a valid
 * size.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.clicks.ClickEvent
import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/**
 * A banner block: its image (in the block's width/height ratio when it has a size), the sponsor
 * label, promotion, title, description and button. A tap on the banner or its button is tracked
 * with the click data it carries and handed on as a [Navigate] to [onNavigation].
 */
@Composable
fun KBanner(
    banner: BlockItemUi.BannerItemUi,
    onNavigation: (Navigate) -> Unit,
    analytics: AnalyticsHelper,
    imageLoader: ImageLoader,
    coreConfig: ResourceHelper,
    modifier: Modifier = Modifier,
) {
    // Shared by the card and its button, so both track and navigate the same way. Without click
    // data nothing is tracked, but navigation still happens. The button passes its own click data
    // and falls back to the banner's when it has none.
    val navigate = { navigation: Navigation, clickEventData: ClickEventData? ->
        clickEventData?.let { analytics.track(ClickEvent(it)) }
        onNavigation(Navigate(navigation = navigation, clickEventData = clickEventData))
    }
    // The whole card is clickable and uses the banner's own navigation and click data; the button
    // inside has its own handler.
    KCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.content, vertical = Spacing.small)
            .clickable { navigate(banner.navigation, banner.bannerClickEvent?.clickEventData) },
    ) {
        (banner.image as? BlockImageUi.HasImage)?.let { BannerImage(banner, it.image, imageLoader) }
        // The text content sits in a padded column under the image, while the image itself spans
        // the card width unpadded.
        Column(modifier = Modifier.padding(Spacing.content)) {
            // The sponsor label text comes from a string resource through coreConfig, not from the
            // block.
            if (banner.isSponsorLabeled) {
                Text(
                    text = coreConfig.getString(R.string.promotion_label_title),
                    style = TiendaTheme.typography.caption,
                    color = TiendaTheme.semanticColors.text.secondary,
                )
            }
            // listOfNotNull drops missing fields. For example, a promotion with only a title and a
            // description gives two lines, in that order, each in the spotlight colour.
            banner.promotion?.let { promotion ->
                listOfNotNull(promotion.title, promotion.heading, promotion.description).forEach {
                    Text(
                        text = it,
                        style = TiendaTheme.typography.label,
                        color = TiendaTheme.semanticColors.text.spotlight,
                    )
                }
            }
            // Blank titles and descriptions are skipped instead of leaving empty lines.
            if (banner.title.isNotBlank()) {
                Text(text = banner.title, style = TiendaTheme.typography.title, color = TiendaTheme.semanticColors.text.primary)
            }
            if (banner.description.isNotBlank()) {
                Text(
                    text = banner.description,
                    modifier = Modifier.padding(top = Spacing.spaceXs),
                    style = TiendaTheme.typography.body,
                    color = TiendaTheme.semanticColors.text.secondary,
                )
            }
            (banner.button as? BlockButtonUi.ActionButton)?.let { button ->
                TiendaButton(
                    button,
                    { navigate(it, button.clickEventData ?: banner.bannerClickEvent?.clickEventData) },
                    Modifier
                        .fillMaxWidth()
                        .padding(top = Spacing.small),
                )
            }
        }
    }
}

/** The banner's image at the banner's aspect ratio, when it has one. */
@Composable
internal fun BannerImage(banner: BlockItemUi.BannerItemUi, image: ImageUi, imageLoader: ImageLoader) {
    // Copying size into a local lets the null check below smart-cast it for the ratio.
    val size = banner.size
    // The ratio is applied only when both sides are positive, since aspectRatio needs a positive
    // value. For example, 1200 by 600 gives 2.0, so the image is half as tall as it is wide.
    // Without a usable size the image keeps its own height.
    val imageModifier = Modifier
        .fillMaxWidth()
        .let { if (size != null && size.width > 0 && size.height > 0) it.aspectRatio(size.width.toFloat() / size.height) else it }
    // Remote images load through Coil with the app's loader and are cropped to fill. Vector
    // resources use Image's default scaling, and drawable resources are cropped. All three use the
    // banner title as their description.
    when (image) {
        is ImageUi.Uri -> AsyncImage(
            model = image.url,
            contentDescription = banner.title,
            imageLoader = imageLoader.coilImageLoader,
            modifier = imageModifier,
            contentScale = ContentScale.Crop,
        )
        is ImageUi.VectorResource -> Image(
            painter = painterResource(image.id),
            contentDescription = banner.title,
            modifier = imageModifier,
        )
        is ImageUi.DrawableResource -> Image(
            painter = painterResource(image.id),
            contentDescription = banner.title,
            modifier = imageModifier,
            contentScale = ContentScale.Crop,
        )
    }
}
