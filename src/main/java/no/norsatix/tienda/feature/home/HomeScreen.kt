/*
 * Renders the home feed as an optional header bar above a pull-to-refresh lazy list whose rows
 * come from the view model's listItems flow. The composable collects several view model flows as
 * Compose state and feeds them into the layout. Row events pass through listEventHandler, with
 * handleListEvent as its onEvent callback, which turns tip, alert, refresh and shopping-list
 * events into view model calls. Tapping the header bar opens search, while its trailing icon goes
 * through navigateFromHeader, which picks a destination from the current HomeHeader value.
 */
package no.norsatix.tienda.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Dimensions as Dimens
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.ui.model.UiEvent
import com.ramcosta.composedestinations.generated.destinations.AccountDestination
import com.ramcosta.composedestinations.generated.destinations.BarcodeScreenDestination
import com.ramcosta.composedestinations.generated.destinations.SearchDestination
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPullToRefresh
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSearchBar
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.common.ui.util.getSearchBarText
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.alert.AlertEvent
import no.norsatix.tienda.core.ui.model.blocks.TipCloseEvent
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.feature.base.listEventHandler
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HomeScreen(
    navigator: DestinationsNavigator,
    screenName: Int = R.string.analytics_screen_home,
    imageLoader: ImageLoader = koinInject(),
    analyticsHelper: AnalyticsHelper = koinInject(),
    resourceHelper: ResourceHelper = koinInject(),
    viewModel: HomeComponentViewModel = koinViewModel()
) {
    // listEvents is handed both to every list row and to the pop-up effect, so pop-ups and row
    // clicks go through one dispatcher.
    val listEvents: (UiEvent) -> Unit = listEventHandler(
        navigator,
        onEvent = { event -> handleListEvent(viewModel, event) }
    )
    // Starting at null means nothing is dispatched until the view model emits a pop-up.
    val popUpScreen = viewModel.popUpScreen.collectAsState(initial = null)
    val uiState = viewModel.uiState.collectAsState()
    // Starting at None keeps the header hidden until the view model emits a header kind.
    val showSearchBar = viewModel.showSearchBar.collectAsState(initial = HomeHeader.None)
    val listState = rememberLazyListState()
    val displayList = viewModel.listItems.collectAsState(initial = emptyList())
    val scrollToTop = viewModel.scrollToTop.collectAsState(initial = false)

    // The effect is keyed on the flag, so it runs each time the value changes. On true it jumps to
    // the first row without animation, then emits false. That reset lets a later true change the
    // key again and re-run the scroll.
    LaunchedEffect(scrollToTop.value) {
        if (scrollToTop.value) {
            listState.scrollToItem(0)
        }
        viewModel.scrollToTop.tryEmit(false)
    }

    // The effect restarts only when the value changes, so emitting an equal pop-up twice in a row
    // dispatches it once.
    LaunchedEffect(popUpScreen.value) {
        popUpScreen.value?.let { direction ->
            listEvents(direction)
        }
    }

    SystemUiColors()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TiendaTheme.semanticColors.background.primary)
    ) {
        // None draws no header at all. SearchBar and Profile draw the same bar and differ only in
        // the trailing icon, its content description and where a tap on it leads.
        when (showSearchBar.value) {
            HomeHeader.None -> {}
            else -> {
                TiendaSearchBar(
                    hint = getSearchBarText(viewModel.resourceHelper),
                    language = viewModel.resourceHelper.locale.toLanguageTag(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Dimens.paddingHorizontal, vertical = Dimens.paddingVertical)
                        .clickableRipple { navigateToSearch(navigator) },
                    trailingIcon = when (showSearchBar.value) {
                        HomeHeader.SearchBar -> se.mathem.mathem.R.drawable.ic_barcode_scanner_rounded_outline
                        HomeHeader.Profile -> se.mathem.mathem.R.drawable.ic_account_circle_rounded_outline
                        else -> null
                    },
                    trailingIconContentDescription = when (showSearchBar.value) {
                        HomeHeader.SearchBar -> R.string.barcode_scanner
                        HomeHeader.Profile -> R.string.menu_sign_in
                        else -> null
                    },
                    onTrailingIconClick = { navigateFromHeader(navigator, showSearchBar) }
                )
            }
        }


        // isRefreshing is a lambda, so the state is read when the component asks for it. The
        // spinner shows only while reloading a list that already has data. A first load with no
        // data therefore shows no refresh indicator.
        TiendaPullToRefresh(
            isRefreshing = { isLoadingWithData(uiState) },
            onRefresh = { retry(viewModel) },
            modifier = Modifier.fillMaxSize()
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState
            ) {
                // Each row gets its index and the whole list state rather than its own item, so
                // HomeListItem reads its entry from displayList itself.
                tiendaItems(displayList.value.toList()) { index, _ ->
                    HomeListItem(
                        index = index,
                        items = displayList,
                        resourceHelper = resourceHelper,
                        listEvents = listEvents,
                        analyticsHelper = analyticsHelper,
                        imageLoader = imageLoader,
                        viewModel = viewModel
                    )
                }
            }
        }
    }
}

private fun navigateToSearch(navigator: DestinationsNavigator) {
    navigator.navigate(SearchDestination(), null, null)
}

/**
 * A Loading model with earlier data gives true, and a Loading model with null data gives false.
 * Any other UiModel state also gives false, whatever its data.
 */
private fun isLoadingWithData(uiState: State<UiModel<*>>): Boolean =
    uiState.value is UiModel.Loading && uiState.value.data != null

private fun retry(model: HomeComponentViewModel) {
    model.retry()
}

/**
 * The when is a statement, so any event type not matched here is ignored without error.
 */
private fun handleListEvent(model: HomeComponentViewModel, event: UiEvent) {
    when (event) {
        is TipCloseEvent -> model.closeTip(event.id, event.url)
        is Navigation.Action.Refresh -> model.dismissal(event.url)
        is ShopList.AddToCart -> model.addListToCart(event.list)
        is ShopList.RemoveFromCart -> model.removeListFromCart(event.list)
        is AlertEvent.Close -> model.dismissal(event.dismissUrl)
    }
}

// The profile header icon opens the account, the search bar's barcode icon the barcode scanner
// (it did nothing before, though the bar shows it with its label); other headers ignore the click.
private fun navigateFromHeader(navigator: DestinationsNavigator, header: State<HomeHeader>) {
    when (header.value) {
        HomeHeader.SearchBar -> navigator.navigate(
            BarcodeScreenDestination(R.string.analytics_screen_barcode, true),
            null,
            null
        )
        HomeHeader.Profile -> navigator.navigate(
            AccountDestination(R.string.analytics_screen_profile),
            null,
            null
        )
        else -> {}
    }
}
