/*
 * Connects the section listing view model to Compose. It starts the model with the navigation
 * parameter, collects its UI state and filter row, and draws the toolbar, the tabs, the filter row
 * and then an error, a spinner or the lazy list. The rows come from the page at the selected tab's
 * index, and reaching the last row asks the view model for more. The filter button event becomes
 * navigation here. Every other list event goes back to the view model, including the clear-filters
 * request sent by the empty-state row.
 */
package no.norsatix.tienda.feature.products.sectionlisting.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.generated.destinations.FilterScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.app.navigation.model.SectionListingParam
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KBanner
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KSectionHeader
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTab
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.products.filter.FilterContext
import no.norsatix.tienda.feature.products.filter.FilterRow
import no.norsatix.tienda.feature.products.filter.OnClickFilterButton
import no.norsatix.tienda.feature.products.sectionlisting.SectionListingViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * A section listing: the listing's title, a tab per section, the filter row when the listing
 * offers filters or sort options, and the selected section's products, the next page loading as
 * the end of the list comes into view.
 */
@Composable
fun SectionListingScreen(
    param: SectionListingParam,
    navigator: DestinationsNavigator,
    viewModel: SectionListingViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
    analyticsHelper: AnalyticsHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
) {
    // Keyed on param, so start runs once per parameter and again only when a different parameter
    // arrives; recomposition alone does not rerun it.
    LaunchedEffect(param) { viewModel.start(param) }
    val uiState by viewModel.uiState.collectAsState()
    val filterRow by viewModel.filterRow.collectAsState()
    // Catches the filter button to open the filter screen in the category context. Any other event
    // goes to viewModel.onEvent.
    val eventHandler = listEventHandler(navigator) { event ->
        when (event) {
            OnClickFilterButton -> navigator.navigate(FilterScreenDestination(FilterContext.Category))
            else -> viewModel.onEvent(event)
        }
    }
    val data = uiState.data
    // Without data or tabs the index falls back to 0, so a listing without sections shows
    // pages[0]. An index past the end of pages gives an empty list through getOrNull and orEmpty
    // instead of throwing.
    val selectedIndex = data?.tiendaTab?.selectedIndex ?: 0
    val items = data?.pages?.getOrNull(selectedIndex).orEmpty()
    // Each section starts at its top.
    val listState = remember(selectedIndex) { LazyListState() }
    // Restarts when the list state or the row count changes, so the check runs again after a page
    // arrives. Example: with 20 rows, lastIndex is 19, and when the visible item with index 19
    // appears, loadMore is called. snapshotFlow emits only when the last visible index changes,
    // and an empty list never triggers loading.
    LaunchedEffect(listState, items.size) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { last -> if (last != null && items.isNotEmpty() && last >= items.lastIndex) viewModel.loadMore() }
    }

    // The toolbar title prefers the loaded title and otherwise uses the parameter's screen name,
    // or an empty string if that is null.
    Scaffold(
        topBar = {
            TiendaToolBarWithBackButton(
                onBackPressed = { navigator.navigateUp() },
                title = data?.screenTitle ?: param.screenName.orEmpty(),
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // Tabs show only when the data has a tab model. Selecting one asks the view model to
            // change section; the new selectedIndex then gives a fresh list state and page.
            data?.tiendaTab?.let { tabs ->
                KTab(tabs, imageLoader, Modifier.fillMaxWidth(), scrollable = true) { viewModel.selectSection(it) }
            }
            // The row needs showFilter to be true; null data hides it as well.
            if (data?.showFilter == true) FilterRow(filterRow, imageLoader = imageLoader, events = eventHandler)
            // Failed and Loading replace the list. Any other state draws the list, even with null
            // data, in which case items is empty and no rows appear.
            when (val state = uiState) {
                is UiModel.Failed -> ErrorRetry(
                    message = state.message ?: resourceHelper.getString(R.string.component_failed),
                    resourceHelper = resourceHelper,
                    modifier = Modifier.fillMaxSize(),
                    onRetry = { viewModel.retry() },
                )
                is UiModel.Loading -> CellLoading(Modifier.fillMaxSize())
                else -> LazyColumn(Modifier.fillMaxSize(), listState) {
                    sectionListContent(items, resourceHelper, eventHandler, analyticsHelper, imageLoader)
                }
            }
        }
    }
}

/** The rows of the selected section; [onSectionClick] takes every row's events. */
private fun LazyListScope.sectionListContent(
    sections: List<GenericListItem>,
    resourceHelper: ResourceHelper,
    onSectionClick: (UiEvent) -> Unit,
    analyticsHelper: AnalyticsHelper,
    imageLoader: ImageLoader,
) {
    // No key is given, so Compose matches rows by position. A row type not listed gets an empty
    // Box so every index still emits content.
    items(sections.size) { index ->
        when (val item = sections[index]) {
            is ProductListItem -> ProductRowView(item, loader = imageLoader, resourceHelper = resourceHelper, onEvent = onSectionClick)
            is StickyHeader -> KSectionHeader(item, imageLoader = imageLoader)
            is BlockItemUi.BannerItemUi -> KBanner(item, { onSectionClick(it) }, analyticsHelper, imageLoader, resourceHelper)
            is BlockItemUi.AlertBlockItemUi -> KCallOut(item.alert, resourceHelper, onSectionClick, Modifier.padding(Spacing.spaceL))
            is EmptyActionScreenModel -> EmptyActionScreen(item) { onSectionClick(SectionListingViewModel.ClearFilters) }
            else -> Box(Modifier)
        }
    }
}
