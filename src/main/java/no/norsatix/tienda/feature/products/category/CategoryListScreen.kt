/*
 * Renders a product listing from CategoryListViewModel's uiState inside the toolbar list base,
 * choosing one cell per list item kind. Every cell's events go through a single list event handler
 * built on the navigator. Of the events that reach its lambda, LoadMore actions page the list
 * through viewModel.loadMore and all others go to viewModel.onEvent. The error line shows a Failed
 * message, falling back to component_failed, or an Empty state's message. Retry is offered only
 * when the state is Failed.
 */
package no.norsatix.tienda.feature.products.category

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.ChipGroup
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.block.compose.FlexibleGridListBlock
import no.norsatix.tienda.core.ui.block.compose.HeaderBlock
import no.norsatix.tienda.core.ui.block.compose.ListFooter
import no.norsatix.tienda.core.ui.block.compose.ListHeader
import no.norsatix.tienda.core.ui.cell.compose.CellProductCategory
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.cell.compose.SpacerItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.Category
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.base.listEventHandler
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import timber.log.Timber

/**
 * A product listing (category, brand or custom list) for [param], under a toolbar with a back
 * button and the listing's title (the param's name until the listing has loaded). A "load more"
 * action pages the listing through the view model; other navigation goes to [navigator].
 * [isFullScreen] is read by the bottom bar binding from the route, not here.
 */
@Suppress("UnusedParameter")
@Composable
fun CategoryListScreen(
    param: ProductParam,
    navigator: DestinationsNavigator,
    screenName: Int = R.string.analytics_screen_categories,
    isFullScreen: Boolean = false,
    resourceHelper: ResourceHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
    viewModel: CategoryListViewModel = koinViewModel { parametersOf(param) },
) {
    SystemUiColors()
    val uiState by viewModel.uiState.collectAsState()
    // Events this lambda receives are split in two: LoadMore carries its own action into loadMore,
    // and every other event goes to onEvent unchanged.
    val eventHandler = listEventHandler(navigator) { event ->
        when (event) {
            is Navigation.Action.LoadMore -> viewModel.loadMore(event)
            else -> viewModel.onEvent(event)
        }
    }
    // With no data yet, the list is empty instead of null, so the loading check and the divider
    // look-ahead can read it directly.
    val listItems = uiState.data?.listItems.orEmpty()
    // An Empty state reuses the error slot for its own message, which may itself be null.
    val errorMessage = when (val state = uiState) {
        is UiModel.Failed -> state.message ?: resourceHelper.getString(R.string.component_failed)
        is UiModel.Empty -> state.message
        else -> null
    }

    // The loaded title is used only when it is non-empty; otherwise the param's name is used, or
    // empty text when that is null. Loading counts only while there are no items, so a page load
    // keeps the current list on screen instead of the loading view.
    ComposeToolbarListBase(
        title = { uiState.data?.title?.takeIf { it.isNotEmpty() } ?: param.name.orEmpty() },
        destinationsNavigator = navigator,
        resourceHelper = resourceHelper,
        errorMessage = errorMessage,
        isLoading = uiState is UiModel.Loading && listItems.isEmpty(),
        onRetry = if (uiState is UiModel.Failed) ({ viewModel.retry() }) else null,
        content = {
            tiendaItems(listItems) { index, item ->
                when (item) {
                    is ProductListItem -> key(item.id) {
                        // key(item.id) ties each product row's composition state to that product.
                        // Items that paging inserts above it then do not hand one product's state
                        // to another; flexible grids are keyed the same way.
                        ProductRowView(item) { eventHandler(it) }
                    }
                    is Category -> CellProductCategory(item, imageLoader) { eventHandler(it) }
                    is LinkedListItemUi -> CellLinkedItem(item, imageLoader) { eventHandler(it) }
                    is SpacerItem -> CellSpacer(item.height)
                    is BlockItemUi.ChipsGroupItemUi -> ChipGroup(item, Modifier.padding(bottom = Spacing.spaceL)) {
                        eventHandler(it)
                    }
                    is BlockItemUi.FlexibleGrid -> key(item.id) {
                        FlexibleGridListBlock(item, resourceHelper, imageLoader) { eventHandler(it) }
                    }
                    is BlockItemUi.HeaderBlockItemUi -> HeaderBlock(item, { eventHandler(it) })
                    is BlockItemUi.ListHeaderUi -> ListHeader(item, listEvents = eventHandler)
                    is BlockItemUi.ListFooterUi -> ListFooter(item, Modifier.fillMaxWidth()) { eventHandler(it) }
                    // Item kinds not listed draw nothing and are logged.
                    else -> Timber.e("List item not implemented: ${item.itemId}")
                }
                // Consecutive linked items and consecutive categories are split by a divider.
                val needSplit = when (item) {
                    is LinkedListItemUi -> listItems.getOrNull(index + 1) is LinkedListItemUi
                    is Category -> listItems.getOrNull(index + 1) is Category
                    else -> false
                }
                // For example, items Linked, Linked, Category, Category, Product get a divider
                // after the first linked item and after the first category only, since each of
                // those is followed by one of its own kind. The last item looks past the end
                // through getOrNull and gets none.
                if (needSplit) KDivider(Modifier.padding(start = Spacing.spaceL))
            }
        },
    )
}
