/*
 * Renders one campaign page, identified by a slug, from a view model that Koin builds for that
 * slug. The view model's UI state picks what to show: an error with retry, a loading cell,
 * nothing, or a lazy grid of blocks built from the separate item list. The grid has one column on
 * compact widths and two otherwise, and header, CTA and spacer items span the full row. The page
 * header reports a toolbar alpha through a callback, and that shared float fades the toolbar in
 * while fading the floating back and image buttons out. Cells and buttons send their events
 * through one list event handler.
 */
package no.norsatix.tienda.feature.campaign

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.belretec.messenger.support.ImageViewerDestination
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.theme.LocalWindowSizeClass
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.hideFromTalkBack
import no.norsatix.tienda.core.common.ui.screen.TiendaScreenToolbar
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ParallaxHeaderButton
import no.norsatix.tienda.core.ui.cell.compose.sanity.CellCtaBlock
import no.norsatix.tienda.core.ui.cell.compose.sanity.CellPageHeaderBlock
import no.norsatix.tienda.core.ui.cell.compose.sanity.cellCardBlock
import no.norsatix.tienda.core.ui.cell.compose.sanity.cellHeadingBlock
import no.norsatix.tienda.core.ui.cell.compose.sanity.cellLinkBlock
import no.norsatix.tienda.core.ui.cell.compose.sanity.cellPageLinkBlock
import no.norsatix.tienda.core.ui.cell.compose.sanity.cellProductBlock
import no.norsatix.tienda.core.ui.cell.compose.sanity.cellRecipeRowBlock
import no.norsatix.tienda.core.ui.cell.compose.sanity.cellTextBlock
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.sanity.CardBlockUi
import no.norsatix.tienda.core.ui.model.sanity.CtaBlockUi
import no.norsatix.tienda.core.ui.model.sanity.HeadingBlockUi
import no.norsatix.tienda.core.ui.model.sanity.LinkBlockUi
import no.norsatix.tienda.core.ui.model.sanity.PageLinkBlockUi
import no.norsatix.tienda.core.ui.model.sanity.ProductBlockUi
import no.norsatix.tienda.core.ui.model.sanity.RecipeRowBlockUi
import no.norsatix.tienda.core.ui.model.sanity.SanityHeaderUi
import no.norsatix.tienda.core.ui.model.sanity.TextBlockUi
import no.norsatix.tienda.feature.base.BaseToolbar
import no.norsatix.tienda.feature.base.listEventHandler

import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

import se.mathem.mathem.R as AppR

/**
 * The slug goes to Koin as a parameter, so the view model is resolved for that page; helper and
 * imageLoader default to injected instances that callers may replace.
 */
@Composable
fun SanityCampaignScreen(
    slug: String,
    destinationsNavigator: DestinationsNavigator,
    model: SanityViewModel = koinViewModel(parameters = { parametersOf(slug) }),
    helper: ResourceHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
) {
    // The handler is built with the navigator and a callback that passes events to the view
    // model's viewEvents with tryEmit. tryEmit does not suspend, so it can be called from plain
    // click lambdas.
    val listEvents = listEventHandler(destinationsNavigator, onEvent = { model.viewEvents.tryEmit(it) })

    // Compact width selects the single-column grid, and its negation is passed to the product and
    // text block builders.
    val isCompact = LocalWindowSizeClass.current.widthSizeClass == WindowWidthSizeClass.Compact
    val uiState = model.uiState.collectAsState()
    // The list starts empty, so neither the grid nor the header-based image button shows anything
    // until the first list arrives.
    val listItems = model.listItems.collectAsState(initial = emptyList())
    val gridState = rememberLazyGridState()
    // Only the page header's callback writes this value. At 0 the floating buttons are fully
    // opaque and the toolbar is invisible; at 0.25 the buttons sit at 0.75 and the toolbar at
    // 0.25.
    val toolbarAlpha = remember { mutableFloatStateOf(0f) }

    // The page header counts as invisible once it is no longer the first visible grid item
    val pageHeaderInvisible = remember { derivedStateOf { gridState.firstVisibleItemIndex > 0 } }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(TiendaTheme.semanticColors.background.primary),
    ) {
        // Only Success builds the grid. For Other nothing is drawn here, but the floating buttons
        // and toolbar below still render.
        when (val state = uiState.value) {
            is UiModel.Failed -> ErrorRetry(
                state.message ?: helper.getString(R.string.accessibility_retry),
                helper,
                onRetry = { listEvents(Retry) },
            )

            is UiModel.Loading -> CellLoading()
            is UiModel.Other -> Unit
            is UiModel.Success -> LazyVerticalGrid(
                columns = GridCells.Fixed(if (isCompact) 1 else 2),
                state = gridState,
                horizontalArrangement = Arrangement.Center,
            ) {
                // Each item adds its own block cells and then the trailing spacer item, in list
                // order.
                listItems.value.forEach { item ->
                    when (item) {
                        is SanityHeaderUi -> item(
                            span = {
                                GridItemSpan(maxLineSpan)
                            },
                        ) {
                            // The header gets the first visible item's scroll offset and whether
                            // it has scrolled out of first place, and it reports its computed
                            // alpha through the lambda that writes toolbarAlpha.
                            CellPageHeaderBlock(
                                item,
                                gridState.firstVisibleItemScrollOffset,
                                imageLoader,
                                pageHeaderInvisible.value,
                                { toolbarAlpha.floatValue = it },
                                listEvents,
                            )
                        }

                        is CardBlockUi -> cellCardBlock(item, imageLoader, listEvents)
                        is CtaBlockUi -> item(
                            span = { GridItemSpan(maxLineSpan) },
                        ) {
                            // CTA blocks take the full row width in both layouts.
                            CellCtaBlock(item, listEvents)
                        }

                        is LinkBlockUi -> cellLinkBlock(item, listEvents)
                        is PageLinkBlockUi -> cellPageLinkBlock(item, imageLoader, listEvents)
                        is ProductBlockUi -> cellProductBlock(
                            item,
                            !isCompact,
                            imageLoader,
                            helper,
                            listEvents,
                        )

                        is RecipeRowBlockUi -> cellRecipeRowBlock(item, listEvents)
                        is TextBlockUi -> cellTextBlock(item, imageLoader, !isCompact, listEvents)
                        is HeadingBlockUi -> cellHeadingBlock(item, imageLoader, listEvents)
                    }
                    // This zero-height full-span item follows every block, forcing the next block
                    // onto a new row. In the two-column grid, a block that fills one cell is
                    // therefore not paired with the next block.
                    item(
                        span = { GridItemSpan(maxLineSpan) },
                    ) {
                        Spacer(modifier = Modifier.height(0.dp))
                    }
                }
            }
        }

        // Once toolbarAlpha reaches 1, the floating buttons are removed instead of being drawn
        // fully transparent, so they stop taking clicks.
        if (toolbarAlpha.floatValue < 1f) {
            // zIndex 3 draws this row above the toolbar (zIndex 2) and the grid.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(3f)
                    .padding(horizontal = Spacing.horizontalPadding),
                contentAlignment = Alignment.CenterStart,
            ) {
                val backButtonDescription = helper.getString(R.string.common_back)
                // The button's alpha is the inverse of the toolbar's, so the two cross-fade as the
                // header scrolls; pressing it pops the back stack directly.
                ParallaxHeaderButton(AppR.drawable.ic_arrow_back_rounded_filled, backButtonDescription, 1f - toolbarAlpha.floatValue) {
                    destinationsNavigator.popBackStack()
                }

                // The full-screen image button appears only when the first header item in the list
                // has a non-null image URL. It has no content description and is hidden from
                // TalkBack.
                listItems.value.filterIsInstance<SanityHeaderUi>().firstOrNull()?.imageUrl?.let { imageUrl ->
                    ParallaxHeaderButton(
                        AppR.drawable.ic_open_in_full_rounded_outline,
                        null,
                        1f - toolbarAlpha.floatValue,
                        Modifier.align(Alignment.CenterEnd).hideFromTalkBack(),
                    ) {
                        // Opening the image goes through the same event handler as cell events, as
                        // a navigation direction to the image viewer with that URL.
                        listEvents(
                            Navigation.Direction(
                                ImageViewerDestination(imageUrl, true),
                            ),
                        )
                    }
                }
            }
        }

        // The title lambda reads the latest state on each call and gives an empty string when data
        // or its title is null; the toolbar's alpha follows the header's reported value.
        BaseToolbar(
            { uiState.value.data?.title.orEmpty() },
            destinationsNavigator,
            Modifier.alpha(toolbarAlpha.floatValue).zIndex(2f),
            TiendaScreenToolbar.Back,
            TiendaTheme.semanticColors.background.primary,
        ) {}
    }
}
