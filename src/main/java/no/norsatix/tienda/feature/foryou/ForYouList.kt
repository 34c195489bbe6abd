/*
 * Renders the rows of a "for you" list inside a lazy list, choosing one composable for each kind
 * of list item through a single `when` on the item's type. Every row gets the same `listEvents`
 * callback, so clicks, sorting and load-more requests all go back to the caller. Some rows look at
 * their neighbours in `listItems` to decide whether they are the first or last of a run, or
 * whether a divider or spacer should follow them. Products and shop lists are drawn as grouped
 * runs in this way. Any item type not handled here is only logged and draws nothing.
 */
package no.norsatix.tienda.feature.foryou

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Gp2
import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.Spacing
import com.belretec.messenger.support.VY
import timber.log.Timber
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.ChipGroup
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTip
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.getListItemBackgroundShape
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.HeaderBlock
import no.norsatix.tienda.core.ui.block.compose.HorizontalListBlock
import no.norsatix.tienda.core.ui.block.compose.InfoActionBlock
import no.norsatix.tienda.core.ui.block.compose.ListFooter
import no.norsatix.tienda.core.ui.block.compose.ListHeader
import no.norsatix.tienda.core.ui.block.compose.RowCarouselListBlock
import no.norsatix.tienda.core.ui.block.compose.ScreenTitle
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.cell.compose.CellLoadMore
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer
import no.norsatix.tienda.core.ui.cell.compose.ProductRowShadowWrapper
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.ScreenTitle
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.feature.base.LoadingModel
import no.norsatix.tienda.feature.home.ui.cell.CellRepurchaseOrder
import no.norsatix.tienda.feature.shoplist.cell.CellFeaturedLists
import no.norsatix.tienda.feature.shoplist.cell.CellShopList
import org.koin.compose.koinInject

@Suppress("ComplexMethod")
internal fun LazyListScope.forYouItems(
    listItems: List<GenericListItem>,
    listEvents: (UiEvent) -> Unit,
    imageLoader: ImageLoader,
    resourceHelper: ResourceHelper,
) {
    // `tiendaItems` hands each row's index and item to this lambda; the index is used to look up
    // neighbours in the same `listItems`, so both must refer to the same list.
    tiendaItems(listItems) { index, item ->
        when (item) {
            is BlockItemUi.ChipsGroupItemUi -> ChipGroup(
                item,
                Modifier.padding(top = if (item.extraPadding) Spacing.spaceL else Spacing.spaceS),
                onEvent = { listEvents(it) },
            )
            is BlockItemUi.HorizontalListBlockUi -> {
                // The extra top gap is added only when this block is the very first row of the
                // page, so it does not push down blocks further along the list.
                if (index == 0) {
                    CellSpacer(Spacing.spaceL)
                }
                HorizontalListBlock(item, onEvent = listEvents)
            }
            is BlockItemUi.HeaderBlockItemUi -> HeaderBlock(item, { listEvents(it) })
            is BlockItemUi.InfoActionItemUi -> {
                val injectedImageLoader: ImageLoader = koinInject()
                InfoActionBlock(item, { listEvents(it) }, imageLoader = injectedImageLoader)
            }
            is BlockItemUi.ListFooterUi -> ListFooter(
                item.copy(showDivider = false),
                onClick = { listEvents(it) },
            )
            is ScreenTitle -> ScreenTitle(item, Modifier.padding(horizontal = Spacing.spaceL))
            is BlockItemUi.ListHeaderUi -> ListHeader(
                item.copy(showDivider = false),
                textAlign = Gp2.g,
                textStyle = TiendaTheme.typography.heading,
                listEvents = listEvents,
            )
            is BlockItemUi.RowCarouselUiItem -> RowCarouselListBlock(item, onEvent = listEvents)
            is ProductListItem -> key(item.id) {
                // `getOrNull` returns null past either end, and null is never a `ProductListItem`,
                // so a product at index 0 or at the end counts as first or last. Example: for
                // [Header, Product, Product, Tip], the product at index 1 has isFirst = true and
                // isLast = false.
                val isFirst = listItems.getOrNull(index - 1) !is ProductListItem
                val isLast = listItems.getOrNull(index + 1) !is ProductListItem
                if (index == 0) {
                    CellSpacer(Spacing.spaceL)
                }
                ProductRowShadowWrapper(
                    item,
                    { listEvents(it) },
                    isFirst,
                    isLast,
                    Modifier.padding(horizontal = Spacing.spaceM),
                )
            }
            is BlockItemUi.TipItemUi -> KTip(
                item,
                { listEvents(it) },
                imageLoader,
                Modifier.padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceL),
            )
            is BlockItemUi.FeaturedProductListsUi -> CellFeaturedLists(item, resourceHelper, imageLoader, listEvents)
            is BlockItemUi.ButtonUi -> TiendaButton(
                item.button,
                { listEvents(it) },
                Modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL),
            )
            is BlockItemUi.RepurchaseOrderUi -> KCard(
                Modifier.padding(
                    start = Spacing.spaceL,
                    top = Spacing.spaceS,
                    end = Spacing.spaceL,
                    bottom = Spacing.spaceS,
                ),
                CardType.ELEVATED,
            ) {
                CellRepurchaseOrder(item, imageLoader, listEvents)
            }
            is ShopList -> {
                // As with the other first-row blocks, the top gap is added only when a shop list
                // opens the page.
                if (index == 0) {
                    Spacer(Modifier.height(Spacing.spaceL))
                }
                // A run of consecutive shop lists is treated as one group. The last list in the
                // run gets the larger `spaceS` bottom padding, and the others get `spaceXs`.
                // Example: for [ShopList, ShopList, Tip], index 0 gets `spaceXs`, and index 1 is
                // last and gets `spaceS`.
                val isFirst = listItems.getOrNull(index - 1) !is ShopList
                val nextIsShopList = listItems.getOrNull(index + 1) is ShopList
                val isLast = !nextIsShopList
                val bottomPadding = if (!nextIsShopList) Spacing.spaceS else Spacing.spaceXs
                // The background shape depends only on where the row sits in its run: first, last,
                // both or neither.
                val backgroundShape = getListItemBackgroundShape(isFirst, isLast)
                CellShopList(
                    item,
                    resourceHelper,
                    Modifier.padding(start = Spacing.spaceM, end = Spacing.spaceM, bottom = bottomPadding),
                    backgroundShape,
                    listEvents,
                )
            }
            is ListLoadMore -> CellLoadMore(url = item.url, listEvents = { listEvents(it) })
            is LoadingModel -> CellLoading(Modifier.fillParentMaxSize())
            else -> Timber.e("List item not implemented: " + item.itemId)
        }

        // Divider between consecutive products or consecutive shop lists
        if (listItems.getOrNull(index) is ProductListItem && listItems.getOrNull(index + 1) is ProductListItem ||
            listItems.getOrNull(index) is ShopList && listItems.getOrNull(index + 1) is ShopList
        ) {
            // The divider goes after a row only when the next row has the same kind. The modifiers
            // paint the primary background across the full width, then the secondary background
            // inside the `spaceM` side margins that match the rows, and the line itself starts
            // another `spaceL` in.
            KDivider(
                Modifier.fillMaxWidth()
                    .background(TiendaTheme.semanticColors.background.primary, VY.m)
                    .padding(horizontal = Spacing.spaceM)
                    .background(TiendaTheme.semanticColors.background.secondary, VY.m)
                    .padding(start = Spacing.spaceL)
            )
        }

        // A carousel followed directly by a product gets a `spaceL` gap, so the product run does
        // not touch the carousel.
        if (listItems.getOrNull(index) is BlockItemUi.RowCarouselUiItem &&
            listItems.getOrNull(index + 1) is ProductListItem
        ) {
            CellSpacer(Spacing.spaceL)
        }
    }
}
