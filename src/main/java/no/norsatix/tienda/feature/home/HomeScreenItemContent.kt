/*
 * Renders one row of the home screen's lazy list. The invoke operator takes the element at the
 * given index and picks a composable by its runtime type, passing a callback that forwards UI
 * events to listEvents. Block items go through a second, nested type check. After drawing the row,
 * it compares that position in the listItems state with the next position to decide whether a
 * divider goes underneath. A LazyItemScope must be passed in because the loading cell sizes itself
 * against the list's parent.
 */
package no.norsatix.tienda.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Gp2
import com.belretec.messenger.support.Spacing
import com.belretec.messenger.support.uT0
import timber.log.Timber
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KBanner
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTip
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.underCondition
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.block.compose.ConfirmedSelectionBlock
import no.norsatix.tienda.core.ui.block.compose.FlexibleGridListBlock
import no.norsatix.tienda.core.ui.block.compose.HeaderBlock
import no.norsatix.tienda.core.ui.block.compose.HorizontalListBlock
import no.norsatix.tienda.core.ui.block.compose.InfoActionBlock
import no.norsatix.tienda.core.ui.block.compose.LandingPage
import no.norsatix.tienda.core.ui.block.compose.ListFooter
import no.norsatix.tienda.core.ui.block.compose.ListHeader
import no.norsatix.tienda.core.ui.block.compose.RecipeSuggestion
import no.norsatix.tienda.core.ui.block.compose.RowCarouselListBlock
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.block.compose.ordertracker.OrderTrackerCard
import no.norsatix.tienda.core.ui.cell.compose.CampaignHeaderImage
import no.norsatix.tienda.core.ui.cell.compose.CellHtmlContentWebView
import no.norsatix.tienda.core.ui.cell.compose.CellOrganicId
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.cell.compose.SpacerItem
import no.norsatix.tienda.core.ui.model.ErrorListItem
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.feature.base.LoadingModel
import no.norsatix.tienda.feature.base.shimmering.CellShimmering
import no.norsatix.tienda.feature.base.shimmering.ShimmeringModel
import no.norsatix.tienda.feature.home.ui.cell.CellDiscoverCategories
import no.norsatix.tienda.feature.shoplist.cell.CellFeaturedLists
import no.norsatix.tienda.feature.shoplist.cell.CellShopList
import no.norsatix.tienda.feature.slotpicker.CellSlotPickerEntryPoint

/**
 * Holds everything the row composables need, so the list can draw any row with just a scope and an
 * index. Row content is read from items, but the divider check reads listItems.value.
 */
internal class HomeScreenItemContent(
    private val items: List<GenericListItem>,
    private val resourceHelper: ResourceHelper,
    private val listEvents: (UiEvent) -> Unit,
    private val analyticsHelper: AnalyticsHelper,
    private val imageLoader: ImageLoader,
    private val viewModel: HomeComponentViewModel,
    private val listItems: State<List<GenericListItem>>
) {
    /**
     * Because this is an operator, an instance can be called like a function, as content(scope,
     * index), once per visible index.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Every branch builds on this same base modifier. Chaining returns a new modifier, so
        // padding added in one branch never carries over to the divider below.
        val modifier = Modifier
        // index must lie within items, or this lookup throws. The divider check below uses
        // getOrNull instead and never throws.
        val item = items[index]
        when (item) {
            is BlockItemUi -> {
                // Each BlockItemUi subtype has its own branch. A subtype with no branch reaches
                // the inner else, which only logs it.
                when (item) {
                    is BlockItemUi.AlertBlockItemUi -> {
                        KCallOut(
                            item.alert,
                            resourceHelper,
                            { listEvents(it) },
                            modifier.padding(Spacing.spaceL)
                        )
                    }
                    is BlockItemUi.BannerItemUi -> {
                        KBanner(item, { listEvents(it) }, analyticsHelper, imageLoader, resourceHelper)
                    }
                    is BlockItemUi.ButtonUi -> {
                        TiendaButton(item.button, { listEvents(it) }, modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL))
                    }
                    is BlockItemUi.RecipeSuggestionUi -> {
                        RecipeSuggestion(item, { listEvents(it) })
                    }
                    is BlockItemUi.ConfirmedSelectionBlockItemUi -> {
                        ConfirmedSelectionBlock(item) { listEvents(it) }
                    }
                    is BlockItemUi.FlexibleGrid -> {
                        // key ties this block's composition state to item.id. If rows are inserted
                        // or reordered, the state stays with the same block and does not stay with
                        // the index.
                        key(item.id) {
                            FlexibleGridListBlock(item, resourceHelper, imageLoader, { listEvents(it) })
                        }
                    }
                    is BlockItemUi.HeaderBlockItemUi -> {
                        // The two underCondition calls test opposite values of isTextOnly. A
                        // text-only header gets horizontal padding; any other header gets bottom
                        // padding.
                        HeaderBlock(
                            item,
                            { listEvents(it) },
                            modifier.underCondition(item.isTextOnly) { padding(horizontal = Spacing.spaceL) }
                                .underCondition(!item.isTextOnly) { padding(bottom = Spacing.spaceL) }
                        )
                    }
                    is BlockItemUi.HorizontalListBlockUi -> {
                        // Keyed by id for the same reason as the grid, so a list moving to a new
                        // index keeps its composition state.
                        key(item.id) {
                            HorizontalListBlock(item) { listEvents(it) }
                        }
                    }
                    is BlockItemUi.HtmlContentUi -> {
                        CellHtmlContentWebView(item.content, item.isVideo)
                    }
                    is BlockItemUi.InfoActionItemUi -> {
                        InfoActionBlock(item, { listEvents(it) }, modifier.padding(bottom = Spacing.spaceL))
                    }
                    is BlockItemUi.LandingPageUi -> {
                        LandingPage(item) { listEvents(it) }
                    }
                    is BlockItemUi.ListFooterUi -> {
                        ListFooter(item, modifier.padding(bottom = Spacing.spaceL), { listEvents(it) })
                    }
                    is BlockItemUi.ListHeaderUi -> {
                        ListHeader(item, textAlign = Gp2.g)
                    }
                    is BlockItemUi.OrderTrackerCardUi -> {
                        OrderTrackerCard(item, modifier.padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceL)) { listEvents(it) }
                    }
                    is BlockItemUi.OrganicIdItemUi -> {
                        CellOrganicId(item)
                    }
                    is BlockItemUi.SingleImageUiItem -> {
                        CampaignHeaderImage(item.title, item.imageUrl, imageLoader, item.isHeader)
                    }
                    is BlockItemUi.TipItemUi -> {
                        KTip(
                            item,
                            { listEvents(it) },
                            imageLoader,
                            modifier.padding(horizontal = Spacing.spaceL, vertical = TiendaDimensions.spacing2)
                        )
                    }
                    is BlockItemUi.DiscoverCategoriesUiItem -> {
                        val title = item.title
                        CellDiscoverCategories(title, uT0.V(item.items)) { listEvents(it) }
                    }
                    is BlockItemUi.RowCarouselUiItem -> {
                        RowCarouselListBlock(item) { listEvents(it) }
                    }
                    is BlockItemUi.SlotSelectorUi -> {
                        CellSlotPickerEntryPoint(
                            item.title,
                            item.freeDeliveryInfo,
                            item.subtitle,
                            item.description,
                            item.button,
                            item.imageUri,
                            { listEvents(it) }
                        )
                    }
                    is BlockItemUi.FeaturedProductListsUi -> {
                        // This branch passes listEvents itself, where the other branches wrap it
                        // in a lambda.
                        CellFeaturedLists(item, resourceHelper, imageLoader, listEvents)
                    }
                    else -> {
                        // Logs the unhandled block's itemId and draws nothing. The divider check
                        // below still runs for this index.
                        Timber.e("List item not implemented: " + item.itemId)
                    }
                }
            }
            is ProductListItem -> {
                // Product rows are keyed by id, so per-row composition state follows the product
                // when the list changes.
                key(item.id) {
                    ProductRowView(item) { listEvents(it) }
                }
            }
            is ShopList -> {
                CellShopList(item, resourceHelper) { listEvents(it) }
            }
            is SpacerItem -> {
                CellSpacer(item.height)
            }
            is LinkedListItemUi -> {
                CellLinkedItem(item, imageLoader) { listEvents(it) }
            }
            is ErrorListItem -> {
                val title = item.title
                // This is the only place viewModel is used. The retry handler is built around it.
                ErrorRetry(title, resourceHelper, onRetry = HomeScreenRetry3_5_1_1_2_22_1(viewModel))
            }
            is ShimmeringModel -> {
                CellShimmering()
            }
            is LoadingModel -> {
                // fillParentMaxSize exists only inside LazyItemScope. That is why scope is a
                // parameter: the loading cell fills the list's visible size.
                CellLoading(with(scope) { Modifier.fillParentMaxSize() })
            }
            else -> {
                // Types outside this when are logged by itemId and leave the row empty.
                Timber.e("List item not implemented: " + item.itemId)
            }
        }
        // A divider separates consecutive items of the same kind.
        var dividerColor = TiendaTheme.semanticColors.background.secondary
        // A divider is drawn only when both this position and the next hold ShopList, both hold
        // ProductListItem, or both hold LinkedListItemUi. getOrNull returns null past the end, so
        // the last row never gets one. Example: for [ShopList, ShopList, ProductListItem], index 0
        // shows a divider, index 1 does not because the next item is a product, and index 2 does
        // not because nothing follows. Reading listItems.value here makes the row recompose when
        // that state changes.
        val showDivider = when (listItems.value.getOrNull(index)) {
            is ShopList -> listItems.value.getOrNull(index + 1) is ShopList
            is ProductListItem -> listItems.value.getOrNull(index + 1) is ProductListItem
            is LinkedListItemUi -> {
                // Linked items swap the default secondary divider background for the primary one.
                // The assignment runs before the comparison, but the color only matters if the
                // comparison is true.
                dividerColor = TiendaTheme.semanticColors.background.primary
                listItems.value.getOrNull(index + 1) is LinkedListItemUi
            }
            else -> false
        }
        if (showDivider) {
            // background comes before padding in the chain, so the color fills the whole width,
            // including the start inset that the divider line itself is moved in by.
            KDivider(modifier.fillMaxWidth().background(dividerColor).padding(start = Spacing.spaceL))
        }
    }
}
