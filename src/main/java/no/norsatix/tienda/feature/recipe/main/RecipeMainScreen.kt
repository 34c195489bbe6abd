/*
 * Renders the recipe main screen from the view model's UiModel state: a loading cell, an error
 * with retry, or, on success, a search bar above a lazy list of mixed recipe items. Five
 * navigation result recipients share one callback that asks the view model to reload. Item events
 * go through listEventHandler, which is built from the navigator and a callback that emits into
 * viewModel.viewEvents. A scrollToTop flow from the view model sends the list back to its first
 * item, and the screen then sets that flag back to false.
 */
package no.norsatix.tienda.feature.recipe.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import com.belretec.messenger.support.X62
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.generated.destinations.SearchDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.recipe.RecipeHeaderType
import no.norsatix.tienda.api.model.search.SearchResultType
import no.norsatix.tienda.app.navigation.model.SearchParam
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSearchBar
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.ChipGroup
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.LocalWindowSizeClass
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.common.ui.extensions.contentLoadedAccessibility
import no.norsatix.tienda.core.common.ui.extensions.underCondition
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.getSearchBarText
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.HorizontalListBlock
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.recipe.cell.RecipeCarousel
import no.norsatix.tienda.feature.recipe.cell.RecipeHeader
import no.norsatix.tienda.feature.recipe.cell.RecipeTagListItem
import no.norsatix.tienda.feature.recipe.cell.RecipeTile
import no.norsatix.tienda.feature.recipe.dinner.ui.SavedDinnerEmptyUiRecipes
import no.norsatix.tienda.feature.recipe.model.RecipeCarouselUiItem
import no.norsatix.tienda.feature.recipe.model.RecipeHeaderUiItem
import no.norsatix.tienda.feature.recipe.model.RecipeTagUiItem
import no.norsatix.tienda.feature.recipe.model.RecipeUiItem
import no.norsatix.tienda.feature.recipe.model.SavedDinnerEmptyUiItem
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecipeMainScreen(
    reloadNeedFromDinner: ResultRecipient<*, Boolean>,
    reloadNeedFromShopListDetail: ResultRecipient<*, Boolean>,
    reloadNeedFromRecipeDetail: ResultRecipient<*, Boolean>,
    reloadNeedFromImporter: ResultRecipient<*, Boolean>,
    reloadNeedFromShopList: ResultRecipient<*, Boolean>,
    navigator: DestinationsNavigator,
    analyticsScreen: Int = R.string.analytics_screen_recipes,
    viewModel: RecipeMainViewModel = koinViewModel(),
    imageLoader: ImageLoader = get(),
    resourceHelper: ResourceHelper = get(),
) {
    // Reload only when a returning screen reports that something changed
    val retry = remember(viewModel) {
        { result: NavResult<Boolean> ->
            if (result is NavResult.Value && result.value) {
                // A cancelled result or a value of false leaves the current state alone.
                viewModel.retry()
            }
        }
    }
    // All five recipients get the same remembered lambda, which stays the same object across
    // recompositions as long as viewModel is unchanged. A true result from any of these
    // destinations therefore triggers a single retry.
    reloadNeedFromDinner.onNavResult(retry)
    reloadNeedFromShopListDetail.onNavResult(retry)
    reloadNeedFromRecipeDetail.onNavResult(retry)
    reloadNeedFromImporter.onNavResult(retry)
    reloadNeedFromShopList.onNavResult(retry)

    SystemUiColors()
    // The result of tryEmit is ignored. The remember key is the viewEvents object, so the callback
    // is only rebuilt if that object changes.
    val eventHandler = listEventHandler(
        navigator,
        onEvent = remember(viewModel.viewEvents) { { event -> viewModel.viewEvents.tryEmit(event) } },
    )

    val listState = rememberLazyListState()
    val uiState by viewModel.uiState.collectAsState()
    // Falls back to an empty list when data is null, so the list and the divider lookup below
    // always have a list to read.
    val listItems = uiState.data.orEmpty()

    // uiState is read inside derivedStateOf, so the description is recomputed whenever the view
    // model publishes a new state, even though remember has no keys.
    val contentLoadedDescription by remember {
        derivedStateOf {
            uiState.contentLoadedAccessibility(resourceHelper)
        }
    }
    // Starts as false, so nothing scrolls before the flow emits.
    val scrollToTop by viewModel.scrollToTop.collectAsState(initial = false)
    // The effect is keyed on the flag. A true value jumps to index 0 without animation, and
    // emitting false afterwards means the next true is seen as a change and runs the effect again.
    // A false value only re-emits false.
    LaunchedEffect(scrollToTop) {
        if (scrollToTop) {
            listState.scrollToItem(index = 0)
        }
        viewModel.scrollToTop.tryEmit(false)
    }

    // The Failed branch needs an explicit cast because uiState is a delegated property, which
    // Kotlin cannot smart-cast. A null message is shown as an empty string. Empty and any other
    // state draw nothing.
    when (uiState) {
        is UiModel.Loading -> CellLoading()
        is UiModel.Failed -> ErrorRetry(
            (uiState as UiModel.Failed<List<GenericListItem>>).message.orEmpty(),
            resourceHelper,
            onRetry = { viewModel.retry() },
        )
        is UiModel.Empty -> {}
        is UiModel.Success -> {
            // The search bar and the list share one column on the primary background colour.
            Column(Modifier.background(TiendaTheme.semanticColors.background.primary)) {
                // The bar works only as a tap target. Tapping it opens the Search destination with
                // the RECIPE result type value, and it shows text and a language tag taken from
                // resourceHelper's locale.
                TiendaSearchBar(
                    getSearchBarText(resourceHelper),
                    resourceHelper.locale.toLanguageTag(),
                    Modifier
                        .padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceM)
                        .semantics {
                            // The content-loaded description is attached only when it is non-null.
                            contentLoadedDescription?.let { X62.h(it, this) }
                        }
                        .clickableRipple(onClick = {
                            navigator.navigate(SearchDestination(SearchParam(SearchResultType.RECIPE.value)))
                        }),
                )
                // Uses the remembered listState, which keeps the scroll position across
                // recompositions and is the state the scrollToTop effect drives.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    state = listState,
                    contentPadding = PaddingValues(bottom = Spacing.spaceL),
                ) {
                    // tiendaItems passes each item with its index, and the index is used for the
                    // divider check below. Item types that match no branch still take a slot in
                    // the list but draw nothing.
                    tiendaItems(listItems) { index, item ->
                        when (item) {
                            is RecipeHeaderUiItem -> {
                                // Each header is preceded by a spacer cell, which separates it
                                // from the previous section.
                                CellSpacer()
                                RecipeHeader(
                                    item,
                                    resourceHelper,
                                    Modifier
                                        .padding(horizontal = Spacing.spaceL)
                                        .underCondition(item.type == RecipeHeaderType.Normal) {
                                            // Normal headers get spaceS above and below. Terms
                                            // headers get spaceL above only. Any other header type
                                            // keeps just the horizontal padding.
                                            padding(vertical = Spacing.spaceS)
                                        }
                                        .underCondition(item.type == RecipeHeaderType.Terms) {
                                            padding(top = Spacing.spaceL)
                                        },
                                    eventHandler,
                                )
                            }
                            is RecipeTagUiItem -> RecipeTagListItem(item, imageLoader, { eventHandler(it) })
                            is RecipeCarouselUiItem -> RecipeCarousel(item, onEvent = { eventHandler(it) })
                            is BlockItemUi.ChipsGroupItemUi -> ChipGroup(
                                item,
                                Modifier.padding(top = if (item.extraPadding) Spacing.spaceL else Spacing.spaceS),
                                onEvent = { eventHandler(it) },
                            )
                            is RecipeUiItem -> RecipeTile(item, onEvent = { eventHandler(it) })
                            is BlockItemUi.HorizontalListBlockUi -> HorizontalListBlock(
                                item,
                                Spacing.spaceS,
                                onEvent = { eventHandler(it) },
                            )
                            is SavedDinnerEmptyUiItem -> {
                                // Any width class other than Compact, such as medium or expanded,
                                // widens the side margins to space7xl. Compact screens use spaceL.
                                val horizontalPadding =
                                    if (LocalWindowSizeClass.current.widthSizeClass != WindowWidthSizeClass.Compact) {
                                        Spacing.space7xl
                                    } else {
                                        Spacing.spaceL
                                    }
                                // The empty-saved-dinner placeholder receives eventHandler
                                // directly instead of a wrapping lambda.
                                SavedDinnerEmptyUiRecipes(
                                    resourceHelper,
                                    Modifier.padding(start = horizontalPadding, top = Spacing.spaceL, end = horizontalPadding),
                                    eventHandler,
                                )
                            }
                            else -> {}
                        }
                        // Divider between consecutive tag rows
                        if (listItems.getOrNull(index) is RecipeTagUiItem &&
                            listItems.getOrNull(index + 1) is RecipeTagUiItem
                        ) {
                            // The divider is drawn under the item at index only when the next item
                            // is also a tag. For example, tags at indices 3, 4 and 5 get dividers
                            // under 3 and 4 but not under 5. getOrNull returns null past the end
                            // of the list, so the last item never gets a divider.
                            KDivider(
                                Modifier
                                    .background(TiendaTheme.semanticColors.background.primary)
                                    .padding(start = Spacing.spaceL),
                            )
                        }
                    }
                }
            }
        }
        else -> {}
    }
}
