/*
 * Builds the "for you" screen from the view model's `uiState`: a search bar, an optional tab row,
 * optional actions, and a horizontal pager with one lazy list per tab, each filled by
 * `forYouItems`. All user events go through one `listEvents` handler, which either navigates or
 * sends the event into `viewModel.viewEvents`. The pager and the tab row stay in sync through
 * `pagerState`. Tapping a tab animates the pager, and when the pager settles on a page that is not
 * the selected tab, the screen reports that tab as selected. Navigation results from the two
 * result recipients, and the error retry button, both lead to a `Retry` event.
 */
package no.norsatix.tienda.feature.foryou

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.belretec.messenger.support.VY
import com.belretec.messenger.support.w7
import com.ramcosta.composedestinations.generated.destinations.AccountDestination
import com.ramcosta.composedestinations.generated.destinations.SearchDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import kotlin.math.max
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSearchBar
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTab
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.common.ui.util.getSearchBarText
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.SortBottomSheet
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.base.LoadingModel
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.search.OnBackClick
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Suppress("ComplexMethod")
@Composable
fun ForYouScreen(
    destinationsNavigator: DestinationsNavigator,
    resultRecipientListModify: ResultRecipient<out TypedDestinationSpec<*>, Boolean>,
    resultRecipientListDetail: ResultRecipient<out TypedDestinationSpec<*>, Boolean>,
    viewModel: ForYouViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
) {
    // Events not handled by navigation are pushed to the view model with a non-suspending
    // `tryEmit`, so they can be sent straight from click lambdas.
    val listEvents = listEventHandler(destinationsNavigator, onEvent = { viewModel.viewEvents.tryEmit(it) })
    val uiState by viewModel.uiState.collectAsState()
    // `pages` is indexed by pager page; a page may be missing, and it is then shown as an empty
    // list.
    val pages = uiState.data?.pages
    // One page per tab, and always at least one page
    val pagerState = rememberPagerState { max(uiState.data?.tabUiModel?.tabs?.size ?: 1, 1) }
    val coroutineScope = rememberCoroutineScope()
    SystemUiColors()

    // Only a NavResult.Value<Boolean> result whose payload is true triggers a reload. Any other result is ignored.
    val onNavResult: (NavResult<Boolean>) -> Unit = { result ->
        if (result is NavResult.Value<Boolean> && result.value) {
            viewModel.viewEvents.tryEmit(Retry)
        }
    }
    // Both recipients share one handler, so coming back from either the list-modify or the
    // list-detail screen with `true` reloads the data.
    resultRecipientListModify.onNavResult(onNavResult)
    resultRecipientListDetail.onNavResult(onNavResult)

    // Until the first event arrives, the value is null, so no sheet is shown.
    val uiEvent by viewModel.uiEvents.collectAsState(initial = null)
    if (uiEvent is ForYouViewEvent) {
        // The sheet shown follows the latest view event. Dismissing it sends `DismissSheet`,
        // choosing a sort sends `OnSortSelected`, and `NoSheet` draws nothing.
        when (val event = uiEvent) {
            is ForYouViewEvent.OpenSortBottomSheet -> SortBottomSheet(
                event.sortData,
                { listEvents(ForYouEvent.DismissSheet) },
                { sort -> listEvents(ForYouEvent.OnSortSelected(sort)) },
            )
            is ForYouViewEvent.NoSheet -> Unit
        }
    }

    // Report a tab selection whenever the pager settles on a page other than the selected tab
    LaunchedEffect(pagerState) {
        // The effect is keyed on `pagerState`, so the collector starts once per pager state.
        // Because `uiState` is a delegated state, it is read fresh on each emission, not taken
        // from the composition that started the effect.
        snapshotFlow { pagerState.settledPage }.collect { page ->
            val tabUiModel = uiState.data?.tabUiModel
            // When `tabUiModel` is null, the `let` below gets null tabs and nothing is sent, so an
            // event goes out only when tabs exist and the settled page differs from
            // `selectedIndex`.
            if (tabUiModel == null || page != tabUiModel.selectedIndex) {
                uiState.data?.tabUiModel?.tabs?.let { tabs ->
                    val tab = tabs[page]
                    listEvents(ForYouEvent.OnTabSelected(tab.id, tab.clickEventData))
                }
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(TiendaTheme.semanticColors.background.primary, VY.m),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = w7.n,
    ) {
        // Tapping anywhere on the bar opens search, the trailing icon opens the account screen,
        // and the leading icon sends `OnBackClick`.
        TiendaSearchBar(
            getSearchBarText(resourceHelper),
            resourceHelper.language,
            Modifier.background(TiendaTheme.semanticColors.background.primary, VY.m)
                .padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceM)
                .clickableRipple(onClick = { destinationsNavigator.navigate(SearchDestination(), null, null) }),
            trailingIcon = se.mathem.mathem.R.drawable.ic_account_circle_rounded_outline,
            trailingIconContentDescription = R.string.menu_sign_in,
            onLeadingIconClick = { listEvents(OnBackClick) },
            onTrailingIconClick = {
                destinationsNavigator.navigate(
                    AccountDestination(R.string.analytics_screen_profile),
                    null,
                    null,
                )
            },
        )

        val tabUiModel = uiState.data?.tabUiModel
        // The tab row appears only when there is at least one tab. It marks
        // `pagerState.currentPage` as selected, and a tap only scrolls the pager; the selection
        // event then comes from the settled-page effect.
        if (tabUiModel != null && !tabUiModel.tabs.isNullOrEmpty()) {
            KTab(
                tabUiModel,
                imageLoader,
                Modifier.fillMaxWidth(),
                pagerState.currentPage,
                scrollable = true,
                onTabClick = { index ->
                    coroutineScope.launch { pagerState.animateScrollToPage(index) }
                },
            )
        }

        val actions = uiState.data?.actions
        // Actions are hidden while the current page still holds the loading item. If `pages` or
        // the page is missing, the comparison is null == true, which is false, so actions stay
        // visible.
        val isPageLoading = pages?.getOrNull(pagerState.currentPage)?.contains(LoadingModel) == true
        if (!actions.isNullOrEmpty() && !isPageLoading) {
            ForYouActions(actions, imageLoader, resourceHelper, listEvents)
        }

        // `Failed` shows a centered retry using the state's message, or a fallback string.
        // `Loading` shows one full-screen spinner, `Success` shows the pager, and `Other` draws
        // nothing below the header.
        when (val state = uiState) {
            is UiModel.Failed -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = w7.b) {
                ErrorRetry(
                    message = state.message ?: resourceHelper.getString(R.string.component_failed),
                    resourceHelper = resourceHelper,
                    onRetry = { listEvents(Retry) },
                )
            }
            is UiModel.Loading -> CellLoading(Modifier.fillMaxSize())
            is UiModel.Success -> HorizontalPager(state = pagerState) { page ->
                val listItems = pages?.getOrNull(page) ?: emptyList()
                // The bottom content padding keeps the last row clear of the screen edge when the
                // list is scrolled to its end.
                LazyColumn(
                    modifier = Modifier.fillMaxSize()
                        .background(TiendaTheme.semanticColors.background.primary, VY.m),
                    contentPadding = PaddingValues(bottom = Spacing.spaceXxl),
                ) {
                    forYouItems(listItems, listEvents, imageLoader, resourceHelper)
                }
            }
            is UiModel.Other -> Unit
        }
    }
}
