/*
 * Shows the product lists that can be moved into dinners and drives the move through
 * ListToDinnerImporterViewModel. The composable collects the view model's state and draws one of
 * four things under the toolbar: the tickable lists, a heading when there are none, an error with
 * retry, or a spinner. Cell taps go through listEventHandler to onImporterEvent, which turns each
 * tap into a select or unselect event based on the tick the cell shows at that moment. Each
 * emission of the view model's imported flow closes the screen with the result true, while the
 * back button closes it without one.
 */
package no.norsatix.tienda.feature.shoplist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.belretec.messenger.support.ListToDinnerEvent
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.CellLoadMore
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.usecase.list.ListToDinnerImporterModel
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.shoplist.cell.CellShopList
import no.norsatix.tienda.feature.shoplist.events.ShopListAdd
import no.norsatix.tienda.feature.shoplist.viewmodel.ImportButtonClicked
import no.norsatix.tienda.feature.shoplist.viewmodel.ListSelected
import no.norsatix.tienda.feature.shoplist.viewmodel.ListToDinnerImporterViewModel
import no.norsatix.tienda.feature.shoplist.viewmodel.ListUnselected
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Lets the user tick product lists and move them into the dinners. [listMode] is the list
 * screen it was opened from; once the lists are moved the screen closes and hands back true, so
 * that screen reloads.
 */
@Composable
fun ListToDinnerImporterScreen(
    navigator: DestinationsNavigator,
    resultNavigator: ResultBackNavigator<Boolean>,
    listMode: ListMode,
    viewModel: ListToDinnerImporterViewModel = koinViewModel { parametersOf(listMode) },
    helper: ResourceHelper = koinInject(),
) {
    // Each new state recomposes the screen, and the when below covers Success, Error and Loading.
    val state by viewModel.state.collectAsState()
    // The handler built by listEventHandler is given the navigator and a lambda that passes events
    // to onImporterEvent with this view model.
    val onEvent = listEventHandler(navigator) { event -> onImporterEvent(viewModel, event) }

    // Keyed on the view model, so the collection starts once per view model instance and is
    // cancelled when the screen leaves composition. The emitted value is ignored, and every
    // emission navigates back with true.
    LaunchedEffect(viewModel) {
        viewModel.imported.collect { resultNavigator.navigateBack(true) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TiendaTheme.semanticColors.background.primary),
    ) {
        // Back only pops the stack, so no true is handed back to the opener.
        TiendaToolBarWithBackButton(
            onBackPressed = { navigator.popBackStack() },
            backgroundColor = TiendaTheme.semanticColors.background.primary,
        )
        // A Success holds either lists to convert or none. An Error without a description falls
        // back to the generic failure text.
        when (val current = state) {
            is DataResult.Success -> when (val model = current.data) {
                is ListToDinnerImporterModel.ListsToConvert -> listsToConvertContent(model, helper, onEvent)
                is ListToDinnerImporterModel.NoListsToConvert -> noListsToConvertContent(model)
            }

            is DataResult.Error -> ErrorRetry(
                message = current.description ?: helper.getString(R.string.data_status_generic_fail),
                resourceHelper = helper,
                onRetry = { viewModel.retry() },
            )

            // Loading shows only the spinner under the toolbar.
            DataResult.Loading -> CellLoading()
        }
    }
}

/**
 * The heading, the lists with a tick box each (and the spinner that loads the next page), the
 * alert of a failed move and, once a list is ticked, the move button.
 */
@Composable
fun ColumnScope.listsToConvertContent(
    model: ListToDinnerImporterModel.ListsToConvert,
    helper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // weight(1f) gives the list the height left in the Column, so the alert and the button below
    // stay under it instead of scrolling with it.
    LazyColumn(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth(),
    ) {
        // The heading is the first lazy item, so it scrolls away with the lists.
        item {
            ImporterHeading(model.titleText)
        }
        // A ticked list gets a new key, so its cell starts again with the new tick state.
        tiendaItems(model.listItems, key = { item, index -> importerItemKey(item, index) }) { _, item ->
            when (item) {
                is ShopList -> CellShopList(
                    listItem = item,
                    resourceHelper = helper,
                    modifier = Modifier.padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceXs),
                    onEvent = onEvent,
                )

                is ListLoadMore -> CellLoadMore(
                    modifier = Modifier.fillMaxWidth(),
                    onLoadMore = { item.loadMore.value = true },
                )

                else -> Unit
            }
        }
    }
    // The alert shows only while the model carries an error.
    model.error?.let { alert ->
        KCallOut(
            item = alert,
            resourceHelper = helper,
            modifier = Modifier.padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS),
        )
    }
    // When showButton is false, nothing below the list can start the move.
    if (model.showButton) {
        // Each click builds a new ShopListActionThunk with onEvent and kind 0 and invokes it.
        // While buttonLoading is true, the button shows its loading state.
        TiendaPrimaryButton(
            text = model.buttonText,
            onClick = { ShopListActionThunk(onEvent, 0).invoke() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(Spacing.spaceL),
            isLoading = model.buttonLoading,
        )
    }
}

/**
 * Only the heading saying there are no lists to move.
 */
@Composable
fun ColumnScope.noListsToConvertContent(model: ListToDinnerImporterModel.NoListsToConvert) {
    // The Box takes the Column's remaining height, so the heading sits centred in the space under
    // the toolbar.
    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = model.titleText,
            modifier = Modifier.padding(Spacing.spaceL),
            style = TiendaTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Keys a list by its id and its tick, so ticking changes the key: list 7 gives "list_7_false"
 * before the tick and "list_7_true" after it, and a list whose type is not Selectable gives
 * "list_7_null". Other rows, such as the load-more cell, are keyed by position, so index 3 gives
 * "item_3", and the prefix keeps these from clashing with list keys. A lazy list needs unique
 * keys, so listItems must not hold the same list id twice with the same tick.
 */
private fun importerItemKey(item: Any, index: Int): Any = when (item) {
    is ShopList -> "list_${item.id}_${(item.type as? ShopList.Type.Selectable)?.isAdded}"
    else -> "item_$index"
}

/**
 * Shows the heading text in the theme's heading style, with the same horizontal padding as the
 * cells.
 */
@Composable
private fun ImporterHeading(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceM),
        style = TiendaTheme.typography.heading,
    )
}

/**
 * A tap on a list cell ticks it, or unticks it when it was ticked; the screen's own events go to
 * the view model.
 */
private fun onImporterEvent(viewModel: ListToDinnerImporterViewModel, event: UiEvent) {
    // isAdded is the tick before the tap: a ticked list (true) becomes ListUnselected and an
    // unticked one becomes ListSelected. A ListToDinnerEvent goes to the view model unchanged, and
    // any other event is dropped.
    when (event) {
        is ShopListAdd -> viewModel.onEvent(if (event.isAdded) ListUnselected(event.id) else ListSelected(event.id))
        is ListToDinnerEvent -> viewModel.onEvent(event)
        else -> Unit
    }
}

/** The import button (the compiled form's lambda of the importer's content, run through ShopListActionThunk kind 0). */
object `ListToDinnerImporterScreenKt$SuccessNonEmptyState$1$4` {
    /**
     * Sends ImportButtonClicked through the given handler and returns Unit typed as Any.
     */
    @JvmStatic
    fun onClick(onEvent: (UiEvent) -> Unit): Any {
        onEvent(ImportButtonClicked)
        return Unit
    }
}
