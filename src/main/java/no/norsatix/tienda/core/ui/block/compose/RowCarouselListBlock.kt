/*
 * Draws a carousel block as a tinted column holding a header row and a horizontal pager whose
 * pages are cards of product rows. The header and every product row send their events through the
 * same onEvent callback. The header becomes tappable and shows a trailing arrow only when the
 * block has a destination. Icon tints and the block background are looked up from the theme's
 * semantic colours by the block's variant values.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BackgroundVariantUi
import no.norsatix.tienda.core.ui.model.blocks.BlockIconUi
import no.norsatix.tienda.core.ui.model.blocks.BlockIconVariant
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import org.koin.compose.koinInject
import timber.log.Timber

/**
 * A carousel of pages, each a card of product rows. The header shows the block's icon, title and
 * subtitle; when the block has a destination, tapping the header sends [Navigate] to it with the
 * block's click data. Product events go to [onEvent].
 */
@Composable
fun RowCarouselListBlock(
    item: BlockItemUi.RowCarouselUiItem,
    onEvent: (UiEvent) -> Unit,
) {
    // The image loader comes from dependency injection rather than a parameter, and is used only
    // for the header icon.
    val imageLoader: ImageLoader = koinInject()
    val colors = TiendaTheme.semanticColors
    // None draws no background, so the carousel shows whatever lies behind it.
    val background = when (item.backgroundVariantUi) {
        BackgroundVariantUi.SurfaceSpotlightSubdued -> colors.background.spotlight
        BackgroundVariantUi.SurfaceSubdued -> colors.background.secondary
        BackgroundVariantUi.None -> Color.Transparent
    }
    // The vertical spacing separates the header from the pager.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(vertical = Spacing.spaceL),
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceM),
    ) {
        CarouselHeader(item, imageLoader, onEvent)
        // The page count is read through a lambda, so the pager follows the current size of the
        // block's page list.
        val pagerState = rememberPagerState { item.items.size }
        // Horizontal content padding insets each page from the screen edges.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = Spacing.spaceL),
            pageSpacing = Spacing.spaceS,
            verticalAlignment = Alignment.Top,
        ) { page ->
            val carousel = item.items[page]
            // A block without a card variant gets an elevated card.
            KCard(modifier = Modifier.fillMaxWidth(), type = item.cardVariant ?: CardType.ELEVATED) {
                carousel.items.forEachIndexed { index, pageItem ->
                    if (index > 0) {
                        // Dividers go only between rows, each inset from the start: three rows get
                        // two dividers.
                        KDivider(Modifier.padding(start = Spacing.spaceL))
                    }
                    // Rows that are not products are logged as errors with their item id and are
                    // not drawn.
                    when (pageItem) {
                        is ProductListItem -> ProductRowView(pageItem, onEvent = onEvent)
                        else -> Timber.e("List item not implemented: " + pageItem.itemId)
                    }
                }
            }
        }
    }
}

@Composable
private fun CarouselHeader(
    item: BlockItemUi.RowCarouselUiItem,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit,
) {
    val colors = TiendaTheme.semanticColors
    // Read once so that the click modifier and the trailing arrow agree on whether the header is
    // tappable.
    val destination = item.destination
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (destination != null) {
                    // The click is exposed with a button role for accessibility, and it carries
                    // the block id and click data along with the destination.
                    Modifier.clickable(role = Role.Button) { onEvent(Navigate(destination, item.id, item.clickEventData)) }
                } else {
                    Modifier
                },
            )
            .padding(horizontal = Spacing.spaceL),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A block without an icon starts the row with its texts.
        item.icon?.let { icon ->
            UiImage(icon.uri, imageLoader, Modifier.size(Spacing.iconSize), tint = icon.tint())
        }
        // The weight gives the texts all the width left after the icon and the arrow.
        Column(modifier = Modifier.weight(1f)) {
            if (item.title.isNotEmpty()) {
                Text(text = item.title, style = TiendaTheme.typography.heading, color = colors.text.primary)
            }
            // A null or empty subtitle adds no line.
            item.subtitle?.takeIf { it.isNotEmpty() }?.let {
                Text(text = it, style = TiendaTheme.typography.bodySmall, color = colors.text.secondary)
            }
        }
        if (destination != null) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = colors.icon.primary,
            )
        }
    }
}

/**
 * Maps each icon variant to one semantic icon colour of the theme.
 */
@Composable
private fun BlockIconUi.tint(): Color {
    val icon = TiendaTheme.semanticColors.icon
    return when (variant) {
        BlockIconVariant.Default -> icon.primary
        BlockIconVariant.Subdued -> icon.onSurface
        BlockIconVariant.Disabled -> icon.placeholder
        BlockIconVariant.Warning -> icon.warning
        BlockIconVariant.Info -> icon.information
        BlockIconVariant.Success -> icon.success
        BlockIconVariant.Critical -> icon.critical
        BlockIconVariant.Spotlight -> icon.spotlight
    }
}
