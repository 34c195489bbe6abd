/*
 * Lays out the lists screen as a lazy column of mixed rows, choosing a cell by each row's type and
 * drawing nothing for types it does not know. One remembered event handler sits between the cells
 * and the caller. It turns edit swipes into navigation to the list's editor and delete swipes into
 * a confirmation dialog that then asks the view model to delete. It passes every other event on
 * unchanged. Corner shapes come from each row's neighbours, so a run of lists reads as a single
 * card.
 */
package no.norsatix.tienda.feature.shoplist.cell

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.extensions.getListItemBackgroundShape
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.CellLoadMore
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.createNewListDestination
import no.norsatix.tienda.data.repository.shoplist.editListDestination
import no.norsatix.tienda.feature.products.sectionlisting.ui.EmptyActionScreen
import no.norsatix.tienda.feature.products.sectionlisting.ui.EmptyActionScreenModel
import no.norsatix.tienda.feature.recipe.dinner.ui.SavedDinnerEmptyUiListsOverview
import no.norsatix.tienda.feature.recipe.model.SavedDinnerEmptyUiItem
import no.norsatix.tienda.feature.shoplist.events.ShopListDelete
import no.norsatix.tienda.feature.shoplist.events.ShopListEdit
import no.norsatix.tienda.feature.shoplist.model.DinnerFeedbackUi
import no.norsatix.tienda.feature.shoplist.model.ShopListBottomButtonsUi
import no.norsatix.tienda.feature.shoplist.showShopListDeleteQuestion
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListViewModel
import org.koin.compose.koinInject

/**
 * The rows of the lists screen. Consecutive lists are drawn as one card; the swipe actions of a
 * list open its editor or, after the user confirms in a dialog shown through [context], delete it.
 * Every other event goes to [listEvents].
 */
@Composable
fun CellShopListView(
    viewModel: ShopListViewModel,
    listEvents: (UiEvent) -> Unit,
    context: Context,
    list: ImmutableList<GenericListItem>,
    listMode: ListMode,
    resourceHelper: ResourceHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
) {
    // The handler is rebuilt when any key changes, so an edit always searches the rows currently
    // shown. The row is found by id, and the cast holds because the predicate already matched
    // ShopList; no match sends nothing. A delete reaches viewModel.deleteList only from the
    // dialog's confirm callback, so dismissing the dialog leaves the list in place.
    val onEvent: (UiEvent) -> Unit = remember(viewModel, listEvents, context, list, listMode) {
        { event ->
            when (event) {
                is ShopListEdit -> {
                    // The editor needs the list itself; a list no longer shown is not edited.
                    list.firstOrNull { it is ShopList && it.id == event.id }?.let { shopList ->
                        listEvents(Navigation.Direction(listMode.editListDestination(shopList as ShopList)))
                    }
                }
                is ShopListDelete -> context.showShopListDeleteQuestion { viewModel.deleteList(event.id) }
                else -> listEvents(event)
            }
        }
    }

    // The vertical content padding keeps space above the first row and below the last.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = Spacing.spaceL),
    ) {
        // A list at index i is first when the row at i−1 is missing or not a list, and last when
        // the same holds for i+1. For rows [buttons, A, B, feedback], A is first but not last and
        // B is last but not first, so together they form one card. List ids must differ from each
        // other, since the lazy column rejects repeated keys. String keys such as "list_12" cannot
        // clash with the integer index keys of other rows. A load-more row only raises its flag
        // and leaves the loading to whatever watches that flag.
        tiendaItems(
            items = list,
            // Lists keep their row, and so their swipe state, when rows around them change.
            key = { item, index -> if (item is ShopList) "list_${item.id}" else index },
        ) { index, item ->
            when (item) {
                is ShopList -> CellShopList(
                    listItem = item,
                    resourceHelper = resourceHelper,
                    modifier = Modifier.padding(horizontal = Spacing.spaceL),
                    backgroundShape = getListItemBackgroundShape(
                        isFirst = list.getOrNull(index - 1) !is ShopList,
                        isLast = list.getOrNull(index + 1) !is ShopList,
                    ),
                    onEvent = onEvent,
                )
                is ListLoadMore -> CellLoadMore(
                    modifier = Modifier.fillMaxWidth(),
                    onLoadMore = { item.loadMore.value = true },
                )
                is ShopListBottomButtonsUi -> ShopListBottomButtons(
                    bottomButtonsUi = item,
                    resourceHelper = resourceHelper,
                    onEvent = onEvent,
                )
                // Once feedback is sent the card is not offered again.
                is DinnerFeedbackUi -> if (!item.showFeedbackSent) {
                    // The entry point only asks the view model to show the feedback sheet, which
                    // is drawn elsewhere. When feedback was already sent, this row draws nothing
                    // but keeps its index key.
                    DinnerFeedbackEntryPoint(
                        resourceHelper = resourceHelper,
                        onFeedbackButtonClicked = { viewModel.showFeedbackBottomSheet() },
                    )
                }
                is SavedDinnerEmptyUiItem -> SavedDinnerEmptyUiListsOverview(
                    suggestions = item.suggestions.map { it.toString() }.toImmutableList(),
                    showImportButton = item.showImporterButton,
                    resourceHelper = resourceHelper,
                    imageLoader = imageLoader,
                    onEvent = onEvent,
                )
                is EmptyActionScreenModel -> EmptyActionScreen(
                    model = item,
                    onClick = { onEvent(Navigation.Direction(listMode.createNewListDestination)) },
                )
                else -> Unit
            }
        }
    }
}
