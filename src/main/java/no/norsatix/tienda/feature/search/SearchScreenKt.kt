/*
 * Builds the product search screen: a search bar, optional tabs and filter chips, and a horizontal
 * pager with one result list per page, all fed by ProductSearchViewModel. The view model's uiState
 * and pages flows drive what is drawn. User actions from rows, tabs, filters and the search bar
 * all go back through one listEvents handler, which calls the view model, navigates or records
 * analytics. Two effects keep the pager and the selected tab in the ui state in step. When the
 * pager settles on a page, that tab is searched. When a new selected index arrives, the pager
 * moves to it unless it is already scrolling.
 */
package no.norsatix.tienda.feature.search

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.generated.destinations.FilterScreenDestination
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator

import kotlinx.coroutines.launch

import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.clicks.ClickEvent
import no.norsatix.tienda.analytics.events.model.MixedSearchClickData
import no.norsatix.tienda.app.navigation.model.SearchParam
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.CircularProgressLoading
import no.norsatix.tienda.core.common.ui.compose.components.SearchBarType
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSearchBar
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KSectionHeader
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTab
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.OnSelectedTab
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.cell.compose.CellLoadMore
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.cell.compose.SearchSuggestion
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.products.events.ProductSelectedEvent
import no.norsatix.tienda.feature.products.filter.FilterContext
import no.norsatix.tienda.feature.products.filter.FilterRow
import no.norsatix.tienda.feature.products.filter.OnClickFilterButton
import no.norsatix.tienda.feature.products.filter.OnClickFilterChip
import no.norsatix.tienda.feature.search.model.SearchRecipeUiItem
import no.norsatix.tienda.feature.search.model.SearchSuggestionUiItem
import no.norsatix.tienda.feature.search.product.ProductSearchViewModel
import no.norsatix.tienda.feature.search.product.SearchRecipe

import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Shows search results and returns the product the user picks to the previous screen through
 * resultNavigator. The view model is resolved with Koin and given param, so the initial search
 * context comes from the caller.
 */
@Composable
fun SearchScreen(
    resultNavigator: ResultBackNavigator<ProductListItem>,
    navigator: DestinationsNavigator,
    screenName: Int = R.string.analytics_screen_categories,
    param: SearchParam = SearchParam(),
    model: ProductSearchViewModel = koinViewModel(parameters = { parametersOf(param) }),
    resourceHelper: ResourceHelper = koinInject(),
    analyticsHelper: AnalyticsHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
) {
    SystemUiColors()
    val uiState by model.uiState.collectAsState()
    val pages by model.pages.collectAsState(initial = emptyList())
    // The page count is read from the current tab list and never drops below one. For example, no
    // tabs or an empty list gives 1 page, and three tabs give 3 pages.
    val pagerState = rememberPagerState { maxOf(uiState.data?.tabUiModel?.tabs?.size ?: 1, 1) }
    // Each pager page keeps its own list state; dragging and scrolling to the top act on the page shown.
    val listStates = remember { HashMap<Int, LazyListState>() }
    // The list state for the visible page is created on first use and stored in the same map the
    // pager pages read from, so dragging checks and scroll-to-top act on the list that is actually
    // shown.
    val listState = listStates.getOrPut(pagerState.currentPage) { LazyListState() }

    // Drop focus (and with it the keyboard) while the list is being dragged
    val isDragged by listState.interactionSource.collectIsDraggedAsState()
    if (isDragged) {
        // This runs during composition on every recomposition while the drag lasts, not once per
        // drag.
        LocalFocusManager.current.clearFocus()
    }

    val scrollToTop by model.scrollToTop.collectAsState(initial = false)
    // The effect is keyed on the boolean, so it runs only when the value changes. A true value
    // scrolls the current page's list to its first item.
    LaunchedEffect(scrollToTop) {
        if (scrollToTop) {
            listState.scrollToItem(0)
        }
    }

    // Every list row, tab, filter and search bar action ends up in this when. Event types not
    // matched here do nothing in this lambda.
    val listEvents = listEventHandler(navigator) { event ->
        when (event) {
            is OnSelectedTab -> {
                model.trackTabSelection(event.tiendaTab)
                // The tab change is tracked first, then a new search is started for that tab's id.
                model.search(tabId = event.tiendaTab.id)
            }

            is OnClickFilterButton -> {
                navigator.navigate(FilterScreenDestination(FilterContext.Search, R.string.analytics_screen_sorting))
            }

            is OnClickFilterChip -> {
                model.removeFromSearch(event.filterChip)
            }

            is MixedSearchClickData -> {
                // Every mixed search click is tracked, but only a click on a result group heading
                // also switches the search to the tab id carried in resourceValue.
                if (event.elementType == "result_group_heading") {
                    model.search(tabId = event.resourceValue)
                }
                analyticsHelper.track(ClickEvent(event))
            }

            is SuggestionItemClick -> {
                // The suggestion's title becomes the new query, and its request type is passed
                // along. Analytics are sent only when the suggestion carries click data.
                model.search(event.item.title, event.item.requestType.value)
                event.item.clickEventData?.run {
                    analyticsHelper.track(ClickEvent(this))
                }
            }

            is OnBackClick -> {
                navigator.popBackStack()
            }

            is Retry -> {
                model.retry()
            }

            is ProductSelectedEvent -> {
                // Picking a product ends the screen and hands the item back to the caller instead
                // of opening a detail view.
                resultNavigator.navigateBack(event.productItem)
            }
        }
    }

    val coroutineScope = rememberCoroutineScope()

    // Report the tab that the pager settled on
    LaunchedEffect(pagerState.currentPage) {
        // This also runs on first composition, so when tabs already exist page 0 is reported and
        // searched. If there are no tabs, or the page index is past the end of the list, nothing
        // is sent.
        uiState.data?.tabUiModel?.tabs?.let { tabs ->
            tabs.getOrNull(pagerState.currentPage)?.let { tab ->
                listEvents(OnSelectedTab(tab))
            }
        }
    }

    // Move the pager to the tab selected in the ui state, unless it is on its way to a tab the user
    // chose: the answer of a tab it passed would turn it back, and that tab would be searched again.
    LaunchedEffect(uiState.data?.tabUiModel?.selectedIndex) {
        // While the pager is scrolling, takeUnless gives null and the ui state's selection is
        // ignored, so a user's swipe is not undone.
        uiState.data?.tabUiModel?.takeUnless { pagerState.isScrollInProgress }?.let { tabUiModel ->
            pagerState.scrollToPage(tabUiModel.selectedIndex)
        }
    }

    Column(
        modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
    ) {
        // Declared as a local composable so the same pager can be shown alone on success or under
        // the progress spinner while loading.
        @Composable
        fun ColumnScope.Content() {
            HorizontalPager(state = pagerState) { page ->
                val items = pages.getOrNull(page) ?: emptyList()
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(TiendaTheme.semanticColors.background.secondary),
                    state = listStates.getOrPut(page) { LazyListState() },
                ) {
                    tiendaItems(items) { index, item ->
                        when (item) {
                            is ProductListItem -> key(item.id) {
                                ProductRowView(item, onEvent = listEvents)
                            }

                            is StickyHeader.SearchGroup -> KSectionHeader(item, onClick = { listEvents(item.clickEventData) })
                            is SearchRecipeUiItem -> SearchRecipe(item, imageLoader, resourceHelper, listEvents)
                            is SearchSuggestionUiItem -> SearchSuggestion(item, listEvents)
                            is LinkedListItemUi -> CellLinkedItem(item, imageLoader, listEvents)
                            is ListLoadMore -> CellLoadMore {
                                // Tapping load more only flips the item's flag to true; nothing
                                // else happens here.
                                item.loadMore.value = true
                            }

                            else -> {}
                        }
                        // Suggestions always get a divider, other rows only when no header follows
                        val showDivider = when (items.getOrNull(index)) {
                            is SearchSuggestionUiItem -> true
                            is LinkedListItemUi -> items.getOrNull(index + 1) !is StickyHeader
                            is ProductListItem -> items.getOrNull(index + 1) !is StickyHeader
                            is SearchRecipeUiItem -> items.getOrNull(index + 1) !is StickyHeader
                            else -> false
                        }
                        // The divider is drawn inside the same list item, below the row. For
                        // example, a product followed by a StickyHeader gets no divider, while the
                        // last product (next item null, which is not a StickyHeader) does.
                        if (showDivider) {
                            KDivider(
                                modifier = Modifier
                                    .background(TiendaTheme.semanticColors.background.secondary)
                                    .padding(start = Spacing.standard),
                            )
                        }
                    }
                }
            }
        }

        // By default the search bar is padded on all sides. In the dinner-selectable mode a close
        // toolbar sits above it, so the top padding is dropped.
        var contentPadding = PaddingValues(Spacing.standard)
        if (param.amountType == ProductAmountType.DinnerSelectable) {
            TiendaToolBarWithBackButton(
                onBackPressed = { navigator.popBackStack() },
                title = "",
                backgroundColor = TiendaTheme.semanticColors.background.primary,
                iconRes = se.mathem.mathem.R.drawable.ic_close_rounded_outline,
                elevation = 0.dp,
            )
            contentPadding = PaddingValues(start = Spacing.standard, end = Spacing.standard, bottom = Spacing.standard)
        }
        // Each text change or next-key press starts a new search with the typed query. The label
        // shows the query from the ui state, or an empty string before any data exists.
        TiendaSearchBar(
            hint = resourceHelper.getString(R.string.products_search_placeholder),
            language = resourceHelper.locale.toLanguageTag(),
            modifier = Modifier
                .background(TiendaTheme.semanticColors.background.primary)
                .padding(contentPadding),
            label = uiState.data?.query ?: "",
            type = SearchBarType.Search,
            leadingIcon = se.mathem.mathem.R.drawable.ic_arrow_back_rounded_outline,
            onNextKeyAndInputChange = { query, _ ->
                model.search(query = query)
            },
            onLeadingIconClick = {
                listEvents(OnBackClick)
            },
            initialVoiceSearch = param.startVoiceSearchImmediately,
        )
        val tabUiModel = uiState.data?.tabUiModel
        val filters = uiState.data?.filters

        // Tabs appear only when the list is non-null and not empty. A tab click only animates the
        // pager. The search for that tab comes from the page-settled effect once the pager stops.
        if (tabUiModel != null && !tabUiModel.tabs.isNullOrEmpty()) {
            KTab(
                tabUiModel = tabUiModel,
                imageLoader = imageLoader,
                initialIndex = pagerState.currentPage,
                onTabClick = { index ->
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(index)
                    }
                },
            )
        }
        // The filter chips and a divider under them are shown only when the filter set reports
        // content.
        if (filters != null && filters.isNotEmpty) {
            FilterRow(filters, events = listEvents)
            KDivider()
        }
        // Failed shows a generic error, and Success shows the pages. States not listed here draw
        // nothing below the header.
        when (uiState) {
            is UiModel.Failed -> {
                SearchStateText(resourceHelper.getString(R.string.data_status_generic_fail))
            }

            is UiModel.Empty -> {
                // An empty result shows "no hit" only when a query exists, so the screen stays
                // blank before the user types.
                if (!uiState.data?.query.isNullOrEmpty()) {
                    SearchStateText(resourceHelper.getString(R.string.search_no_hit))
                }
            }

            is UiModel.Loading -> {
                // Before any pages exist, a full loading cell is shown. After that, the previous
                // results stay visible with a spinner over them while the new search runs.
                if (uiState.data?.pages.isNullOrEmpty()) {
                    CellLoading()
                } else {
                    Box {
                        Column {
                            Content()
                        }
                        CircularProgressLoading()
                    }
                }
            }

            is UiModel.Success -> {
                Content()
            }

            else -> {}
        }
    }
}

/**
 * Centres a single status message in all the space left below the search bar and filters.
 */
@Composable
fun SearchStateText(text: String) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = text,
            style = TiendaTheme.typography.body,
        )
    }
}
