/*
 * Draws a titled row of mixed items that scrolls sideways, and hands each item type to its own
 * composable. The image loader, resource helper and analytics helper are taken from Koin during
 * composition, so callers pass only the block, the spacing and the event sink. The items and the
 * trailing button all report through the same onEvent.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KBanner
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.producttile.KProductTileLarge
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.feature.recipe.dinner.ui.AddDinnerButton
import no.norsatix.tienda.feature.recipe.model.AddDinnerButtonUiItem
import no.norsatix.tienda.feature.shoplist.cell.CellShopList
import org.koin.compose.koinInject
import timber.log.Timber

/**
 * A block whose items scroll sideways: its title when it has one, then the items [spacing] apart,
 * then its button. Banners, product tiles, shop lists and the add-dinner button are drawn; their
 * events, and the button's [Navigate], go to [onEvent].
 */
@Composable
fun HorizontalListBlock(
    item: BlockItemUi.HorizontalListBlockUi,
    spacing: Dp = Spacing.spaceM,
    onEvent: (UiEvent) -> Unit,
) {
    val imageLoader: ImageLoader = koinInject()
    val resourceHelper: ResourceHelper = koinInject()
    val analyticsHelper: AnalyticsHelper = koinInject()
    // Title and row fill the width, so the centred alignment only affects the button, which keeps
    // its own width.
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = Spacing.spaceS),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (item.title.isNotEmpty()) {
            Text(
                text = item.title,
                modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS),
                style = TiendaTheme.typography.heading,
                color = TiendaTheme.semanticColors.text.primary,
            )
        }
        // contentPadding insets the first and last item by spaceL but lets items scroll through
        // that margin to the screen edge, which outer padding would clip.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = Spacing.spaceL),
            horizontalArrangement = Arrangement.spacedBy(spacing),
        ) {
            // Banners and shop lists take 85% of the row's visible width through
            // fillParentMaxWidth, so a 400 dp row gives 340 dp cells; product tiles and the
            // add-dinner button size themselves. An item of any other type draws nothing and logs
            // an error each time it is composed, so one such entry does not stop the row from
            // drawing.
            items(item.items) { listItem ->
                when (listItem) {
                    is BlockItemUi.BannerItemUi -> KBanner(
                        listItem,
                        onEvent,
                        analyticsHelper,
                        imageLoader,
                        resourceHelper,
                        Modifier.fillParentMaxWidth(BANNER_WIDTH_FRACTION),
                    )
                    is ProductListItem -> KProductTileLarge(listItem, imageLoader, resourceHelper, onEvent)
                    is ShopList -> CellShopList(
                        listItem,
                        resourceHelper,
                        Modifier.fillParentMaxWidth(SHOP_LIST_WIDTH_FRACTION),
                        onEvent = onEvent,
                    )
                    is AddDinnerButtonUiItem -> AddDinnerButton(resourceHelper, onEvent)
                    else -> Timber.e("List item not implemented: " + listItem.itemId)
                }
            }
        }
        val button = item.button
        // The block's button goes out as Navigate with this block's id and the button's click
        // data.
        if (button is BlockButtonUi.ActionButton) {
            TiendaButton(
                button = button,
                onClick = { onEvent(Navigate(it, item.id, button.clickEventData)) },
                modifier = Modifier.padding(top = Spacing.spaceM, start = Spacing.spaceL, end = Spacing.spaceL),
            )
        }
    }
}

/** Banners leave part of the next one in view, so the row reads as scrollable. */
private const val BANNER_WIDTH_FRACTION = 0.85f
/**
 * Kept equal to the banner fraction, so a row that mixes banners and shop lists shows cells of one
 * width.
 */
private const val SHOP_LIST_WIDTH_FRACTION = 0.85f
