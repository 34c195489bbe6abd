/*
 * Shows a campaign page as a list of content blocks inside a shared toolbar-and-list scaffold. A
 * view model, created through Koin with the campaign id, supplies two things: a UI state that
 * drives the loading indicator and the error display, and a flow of block items. The screen maps
 * each block type to its own composable. Every block action and the retry button go through one
 * list event handler, which is given the navigator and forwards events to the view model.
 */
package no.norsatix.tienda.feature.campaign

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KBanner
import no.norsatix.tienda.core.common.ui.compose.theme.LocalWindowSizeClass
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.RecipeSuggestion
import no.norsatix.tienda.core.ui.block.compose.RowCarouselListBlock
import no.norsatix.tienda.core.ui.block.compose.lazyFlexibleGridListBlock
import no.norsatix.tienda.core.ui.cell.compose.CampaignHeaderImage
import no.norsatix.tienda.core.ui.cell.compose.CellHtmlContentWebView
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.base.listEventHandler
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The view model and helpers default to Koin lookups, so callers normally pass only the campaign
 * id and navigator. `parametersOf(campaignId)` hands the id to the view model's factory.
 */
@Composable
fun CampaignScreen(
    campaignId: String,
    destinationsNavigator: DestinationsNavigator,
    model: CampaignViewModel = koinViewModel { parametersOf(campaignId) },
    analyticsHelper: AnalyticsHelper = koinInject(),
    resourceHelper: ResourceHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
) {
    // `tryEmit` does not suspend, so block click lambdas can call it without a coroutine scope.
    val listEvents = listEventHandler(destinationsNavigator) { model.viewEvents.tryEmit(it) }
    val uiState by model.uiState.collectAsState()
    // Because the initial value is an empty list, no blocks render until the item flow first
    // emits, while the loading and error state come separately from `uiState`.
    val listItems by model.listItems.collectAsState(initial = emptyList())
    // Any width class other than Compact, such as Medium or Expanded, counts as expanded and is
    // passed to the grid block.
    val isScreenExpanded = LocalWindowSizeClass.current.widthSizeClass != WindowWidthSizeClass.Compact

    // The title lambda always returns an empty string. `remember` keeps the same lambda instance
    // across recompositions.
    ComposeToolbarListBase(
        title = remember { { "" } },
        content = {
            listItems.forEach { item ->
                when (item) {
                    is BlockItemUi.SingleImageUiItem ->
                        item {
                            // The `isHeader` flag from the block item is passed straight through,
                            // so one item type covers both header and inline images.
                            CampaignHeaderImage(item.title, item.imageUrl, imageLoader, item.isHeader)
                        }

                    is BlockItemUi.FlexibleGrid ->
                        lazyFlexibleGridListBlock(
                            item = item,
                            isScreenExpanded = isScreenExpanded,
                            resourceHelper = resourceHelper,
                            loader = imageLoader,
                            onItemClick = { listEvents(it) }
                        )

                    is BlockItemUi.RecipeSuggestionUi ->
                        item {
                            // Recipe suggestion events share the same handler as every other
                            // block, so navigation and view model forwarding behave identically.
                            RecipeSuggestion(recipeSuggestions = item, onEvent = { listEvents(it) })
                        }

                    is BlockItemUi.HtmlContentUi ->
                        item {
                            // The HTML content and its video flag come unchanged from the item.
                            // This block takes no event callback, unlike the blocks around it.
                            CellHtmlContentWebView(item.content, item.isVideo)
                        }

                    is BlockItemUi.BannerItemUi ->
                        item {
                            // The banner is the only block given the analytics helper. The
                            // resource helper is passed as its `coreConfig`.
                            KBanner(
                                banner = item,
                                onNavigation = { listEvents(it) },
                                analytics = analyticsHelper,
                                imageLoader = imageLoader,
                                coreConfig = resourceHelper
                            )
                        }

                    is BlockItemUi.RowCarouselUiItem -> item {
                        // Carousel events also go through `listEvents`, just like the grid, recipe
                        // and banner blocks.
                        RowCarouselListBlock(item = item, onEvent = { listEvents(it) })
                    }
                }
            }
        },
        destinationsNavigator = destinationsNavigator,
        resourceHelper = resourceHelper,
        // Only a failed state shows an error; a failure without a message falls back to the retry text
        errorMessage = (uiState as? UiModel.Failed<*>)?.let {
            it.message ?: resourceHelper.getString(R.string.accessibility_retry)
        },
        isLoading = uiState is UiModel.Loading,
        onRetry = { listEvents(Retry) }
    )
}
