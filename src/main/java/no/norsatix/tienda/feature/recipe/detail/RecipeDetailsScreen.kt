/*
 * Renders a recipe detail screen in Jetpack Compose with a fading toolbar, a scrolling list and an
 * overlay row of header buttons. The list holds a parallax header, a sticky tab row, and the
 * selected tab's items followed by the footer items. Recipe state comes from RecipeDetailViewModel
 * through collected flows. User actions go out as UiEvent values through one handler, which flips
 * the local ingredient expansion and then passes the event to handleRecipeDetailEvent for view
 * model calls or navigation. An activity-scoped ChangeProductResultViewModel feeds
 * alternate-product choices back into the recipe view model. Loading and failure views are emitted
 * after the content, next to it rather than in place of it.
 */
package no.norsatix.tienda.feature.recipe.detail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.belretec.messenger.support.ImageViewerDestination
import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.LoginDestination
import com.belretec.messenger.support.Palette
import com.belretec.messenger.support.Spacing
import com.belretec.messenger.support.StepperInfoDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import kotlinx.coroutines.flow.collectLatest
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.RecipeDetail
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.MarkdownText
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.common.ui.extensions.findActivity
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ParallaxHeaderButton
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.products.changeproduct.ChangeProductResultViewModel
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.feature.recipe.model.IngredientUiItem
import no.norsatix.tienda.feature.recipe.model.RecipeDetailUi
import no.norsatix.tienda.feature.recipe.model.RecipeIngredientGroup
import no.norsatix.tienda.feature.recipe.model.RecipeSummary
import no.norsatix.tienda.feature.recipe.model.RecipeIngredient
import no.norsatix.tienda.feature.recipe.model.RecipeInstruction
import no.norsatix.tienda.feature.recipe.model.RecipeInstructionHeader
import no.norsatix.tienda.feature.recipe.model.RecipeTip
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Shows one ingredient as a quantity chip beside its description. Row weights split the free width
 * in proportion: 0.35 against 0.8 gives the chip column 0.35/1.15, about 30 percent, and the
 * description about 70 percent.
 */
@Composable
fun IngredientRowCell(recipeIngredient: RecipeIngredient) {
    Row(
        modifier = Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.small),
        horizontalArrangement = Arrangement.spacedBy(Spacing.medium),
    ) {
        // The Box takes the weighted width and pins the chip to its end, so chips of different
        // lengths line up against the description column.
        Box(modifier = Modifier.weight(0.35f)) {
            // One line with an ellipsis keeps a long quantity from wrapping and making the row
            // taller.
            Text(
                recipeIngredient.quantityUnit,
                modifier = Modifier
                    .background(
                        TiendaTheme.semanticColors.fill.secondary,
                        RoundedCornerShape(TiendaDimensions.cornerRadiusNormal),
                    )
                    .padding(horizontal = Spacing.small, vertical = TiendaDimensions.spacing2)
                    .align(Alignment.CenterEnd),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TiendaTheme.typography.label,
            )
        }
        Text(
            recipeIngredient.description,
            modifier = Modifier.weight(0.8f),
            style = TiendaTheme.typography.bodySmall,
        )
    }
}

/**
 * Collects every view model flow once at the top, so all children read the same values in a given
 * recomposition. Koin creates the view model with args as its parameter. resultNavigator gets true
 * only after a logged-in user taps like.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecipeDetailsScreen(
    args: RecipeDetail,
    navigator: DestinationsNavigator,
    resultNavigator: ResultBackNavigator<Boolean>,
    analyticsScreenName: Int = R.string.analytics_screen_recipe_detail,
    viewModel: RecipeDetailViewModel = koinViewModel { parametersOf(args) },
    loader: ImageLoader = koinInject(),
    helper: ResourceHelper = koinInject(),
) {
    // Held in composition, not in the view model, so the flag starts as true (expanded) each time
    // the screen enters composition.
    var ingredientsExpanded by remember { mutableStateOf(true) }
    // After the toggle, the same event still goes on to handleRecipeDetailEvent, which has no
    // branch for IngredientExpansion and ignores it.
    val onEvent = listEventHandler(navigator) { event ->
        // The expand toggle of the ingredients opens and closes them here, on the screen's own state.
        if (event is IngredientExpansion) ingredientsExpanded = !ingredientsExpanded
        handleRecipeDetailEvent(navigator, viewModel, event)
    }
    val uiState by viewModel.uiState.collectAsState()
    // Until the first emission, the cart flag reads false and savedByUser reads null; the
    // favourite logic below treats null as not liked.
    val isRecipeInCart by viewModel.isRecipeInCart.collectAsState(initial = false)
    val isPortionAddEnabled by viewModel.isPortionAddEnabled.collectAsState()
    val isPortionReduceEnabled by viewModel.isPortionReduceEnabled.collectAsState()
    val savedByUser by viewModel.isSavedByUser.collectAsState(initial = null)
    val listState = rememberLazyListState()
    // derivedStateOf narrows the constantly changing scroll state to one Boolean, so readers
    // recompose only when it flips.
    val isScrolled by remember { derivedStateOf { isScrolledPastFirstItem(listState) } }

    // Toolbar opacity reported by the header; the overlay buttons fade out as it rises.
    var toolbarAlpha by remember { mutableFloatStateOf(0f) }
    val selectedTab by viewModel.selectedTabIdx.collectAsState()
    val finishedSteps by viewModel.finishedSteps.collectAsState()
    val addingRecipeState by viewModel.isAddingRecipeLoading.collectAsState()
    // Resolved against the activity instead of this destination, so any screen that obtains it the
    // same way shares this instance.
    val resultViewModel: ChangeProductResultViewModel =
        koinViewModel(viewModelStoreOwner = LocalContext.current.findActivity())

    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves. Each alternate picked elsewhere is forwarded to the recipe view model.
    LaunchedEffect(Unit) {
        resultViewModel.alternateSelected.collectLatest {
            viewModel.onAlternateSelected(it)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(TiendaTheme.semanticColors.background.primary),
    ) {
        // The toolbar actions and the overlay buttons both use this icon and the description
        // below, so the two sets always show the same liked state.
        val isLiked = savedByUser?.isLikedByUser == true
        val favoriteIcon = if (isLiked) {
            se.mathem.mathem.R.drawable.ic_favorite_rounded_filled
        } else {
            se.mathem.mathem.R.drawable.ic_favorite_rounded_outline
        }
        val favoriteDescription = helper.getString(
            if (savedByUser?.isLikedByUser == true) {
                R.string.recipe_favorite_accessibility_remove_from_favorites
            } else {
                R.string.recipe_favorite_accessibility_add_to_favorites
            },
        )
        // Each lambda is built once and shared by a toolbar action and its overlay twin.
        val onFavoriteClick = { onLikeClick(viewModel, resultNavigator, navigator) }
        val onShareClick = { shareRecipe(uiState, onEvent) }

        // The toolbar sits at zIndex 2, above the list and below the overlay row at zIndex 3. Its
        // opacity follows toolbarAlpha, so it is fully transparent until the header reports
        // otherwise.
        TiendaToolBarWithBackButton(
            { navigateBack(navigator) },
            Modifier
                .zIndex(2f)
                .alpha(toolbarAlpha),
            helper.getString(R.string.recipe_title_single),
            backgroundColor = TiendaTheme.semanticColors.background.primary,
        ) {
            IconButton(onClick = onFavoriteClick) {
                Icon(
                    imageVector = ImageVector.vectorResource(favoriteIcon),
                    contentDescription = favoriteDescription,
                )
            }
            IconButton(onClick = onShareClick) {
                Icon(
                    imageVector = ImageVector.vectorResource(se.mathem.mathem.R.drawable.ic_share_rounded_filled),
                    contentDescription = helper.getString(R.string.recipe_share),
                )
            }
        }

        LazyColumn(
            modifier = Modifier
                .background(TiendaTheme.semanticColors.background.secondary)
                .fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = Spacing.medium),
        ) {
            // Copied to a local val because uiState is a delegated property and cannot be smart
            // cast; the copy keeps the Success cast valid inside the list builder.
            val state = uiState
            if (state is UiModel.Success) {
                val data = uiState.data
                if (data != null) {
                    // The header gets the raw scroll offset of the first visible item for its
                    // parallax. It reports toolbar opacity back through the setter lambda, which
                    // drives both the toolbar fade and the overlay fade.
                    recipeDetailHeader(
                        loader,
                        helper,
                        data,
                        isRecipeInCart,
                        isPortionAddEnabled,
                        isPortionReduceEnabled,
                        addingRecipeState.isLoading,
                        listState.firstVisibleItemScrollOffset,
                        isScrolled,
                        { toolbarAlpha = it },
                    ) { forwardEvent(onEvent, it) }
                }

                // stickyHeader keeps the tab row pinned at the top once the header has scrolled
                // away, and it is the reason the function opts in to ExperimentalFoundationApi.
                stickyHeader {
                    // selectedTab.second is the selected index. The callback gets an index and
                    // turns it into the tab object before telling the view model.
                    RecipeDetailTabs(
                        state.data.recipeTabs,
                        selectedTab.second,
                        loader,
                    ) { viewModel.tabSelected(state.data.recipeTabs.tabs[it]) }
                }

                // Example: with tabs [ingredients, howTo] and selectedTab.second equal to 1, the
                // list shows pagerItems[howTo.id] and then footerItems.
                val items = ArrayList<GenericListItem>()
                // Indexes tabs by the selected position, so selectedTab.second must stay within
                // recipeTabs.tabs or this throws. A tab with no pagerItems entry shows no items of
                // its own, and the footer items are always appended after the tab's items.
                val tabId = state.data.recipeTabs.tabs[selectedTab.second].id
                items.addAll(state.data.recipeTabs.pagerItems[tabId] ?: emptyList())
                items.addAll(state.data.footerItems)
                // Picks each item's cell by runtime type. Tip links go straight to the view
                // model's linkClicked, not through onEvent.
                tiendaItems(items.toList()) { _, item ->
                    when (item) {
                        is RecipeInstructionHeader -> RecipeInstructionHeaderCell(ingredientsExpanded, item, onEvent)
                        is RecipeInstruction -> RecipeInstructionCell(item, finishedSteps, onEvent)
                        is RecipeIngredient -> IngredientRowCell(item)
                        // The ingredients of the how-to tab, under their group's title, while expanded.
                        is RecipeIngredientGroup -> if (ingredientsExpanded) {
                            Text(item.title, Modifier.padding(horizontal = Spacing.medium), style = TiendaTheme.typography.label)
                            item.ingredients.forEach { IngredientRowCell(it) }
                        }
                        is IngredientUiItem -> ProductRowView(item.productItem, ingredientUiItem = item, onEvent = onEvent)
                        is RecipeSummary -> Text(
                            "${item.totalPrice} \u2022 ${item.portionText}",
                            Modifier.padding(Spacing.medium),
                            style = TiendaTheme.typography.bodySmall,
                        )
                        is RecipeTip -> RecipeTipCell(item) { viewModel.linkClicked(it) }
                    }
                }
            }
        }

        // The overlay row exists only while the toolbar is not fully opaque. Each button's alpha
        // is 1 - toolbarAlpha, so at 0.25 the toolbar shows 25 percent and the buttons 75 percent.
        // At 1 the row leaves composition.
        if (toolbarAlpha < 1f) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(3f)
                    .padding(horizontal = Spacing.extraSmall),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                ParallaxHeaderButton(
                    se.mathem.mathem.R.drawable.ic_arrow_back_rounded_filled,
                    helper.getString(R.string.common_back),
                    1 - toolbarAlpha,
                    onClick = { navigateBack(navigator) },
                )
                Row {
                    // Described like its neighbours, so screen-reader users get the fullscreen-image action too.
                    ParallaxHeaderButton(
                        se.mathem.mathem.R.drawable.ic_open_in_full_rounded_outline,
                        helper.getString(R.string.recipe_image_full_screen),
                        1 - toolbarAlpha,
                        onClick = { openFullscreenImage(uiState, onEvent) },
                    )
                    // Uses the icon, description and click lambda computed above, so it matches
                    // the toolbar's favourite action.
                    ParallaxHeaderButton(
                        favoriteIcon,
                        favoriteDescription,
                        1 - toolbarAlpha,
                        onClick = onFavoriteClick,
                    )
                    ParallaxHeaderButton(
                        se.mathem.mathem.R.drawable.ic_share_rounded_filled,
                        helper.getString(R.string.recipe_share),
                        1 - toolbarAlpha,
                        onClick = onShareClick,
                    )
                }
            }
        }
    }

    // Runs outside the content Box, so the list stays composed underneath these views. Failed
    // shows its message, or a generic string when the message is null. Success and any other state
    // add nothing here.
    when (val state = uiState) {
        is UiModel.Failed -> Box(modifier = Modifier.fillMaxSize()) {
            ErrorRetry(
                state.message ?: helper.getString(R.string.data_status_generic_fail),
                helper,
                onRetry = { retryLoad(viewModel) },
            )
        }

        is UiModel.Loading -> CellLoading(Modifier.background(Palette.loadingBackground))

        else -> Unit
    }
}

/**
 * A step counts as finished when its id is in finishedSteps. Then the round badge turns the
 * positive colour with a check mark and the text dims; otherwise the badge shows the id. Only the
 * badge is clickable, not the text, and the step's own ingredients are listed below it.
 */
@Composable
fun RecipeInstructionCell(
    recipeInstruction: RecipeInstruction,
    finishedSteps: Set<Int>,
    onEvent: (UiEvent) -> Unit,
) {
    // The id serves both as the number shown in the badge and as the key into finishedSteps. A
    // step with id 3 shows "3" until 3 is in the set.
    val isFinished = finishedSteps.contains(recipeInstruction.id)
    Column(modifier = Modifier.padding(top = Spacing.medium)) {
        Row {
            Box(
                modifier = Modifier
                    .padding(start = Spacing.medium)
                    .size(32.dp)
                    .clip(RoundedCornerShape(TiendaDimensions.borderRadiusFull))
                    .background(
                        if (isFinished) {
                            TiendaTheme.semanticColors.accent.positive
                        } else {
                            TiendaTheme.semanticColors.fill.secondary
                        },
                    )
                    .clickableRipple { onInstructionClick(onEvent, recipeInstruction) },
            ) {
                if (isFinished) {
                    Text(
                        "\u2713",
                        modifier = Modifier.align(Alignment.Center),
                        style = TiendaTheme.typography.bodySmall.copy(
                            color = TiendaTheme.semanticColors.background.secondary,
                        ),
                    )
                } else {
                    Text(
                        recipeInstruction.id.toString(),
                        modifier = Modifier.align(Alignment.Center),
                        style = TiendaTheme.typography.bodySmall,
                    )
                }
            }
            Text(
                recipeInstruction.instruction,
                modifier = Modifier
                    .padding(start = Spacing.medium, end = Spacing.medium, bottom = Spacing.large)
                    .weight(1f),
                style = if (isFinished) {
                    TiendaTheme.typography.body.copy(color = TiendaTheme.semanticColors.text.tertiary)
                } else {
                    TiendaTheme.typography.body
                },
            )
        }
        recipeInstruction.ingredients.forEach {
            IngredientRowCell(it)
        }
    }
}

/**
 * A non-null isExpanded only decides whether the arrow button appears. The arrow's rotation comes
 * from the screen's expanded flag passed in, not from that field.
 */
@Composable
fun RecipeInstructionHeaderCell(
    expanded: Boolean,
    recipeInstructionHeader: RecipeInstructionHeader,
    onEvent: (UiEvent) -> Unit,
) {
    Row(
        modifier = Modifier.padding(Spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            recipeInstructionHeader.title,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            style = TiendaTheme.typography.titleSmall,
        )
        if (recipeInstructionHeader.isExpanded != null) {
            // The click only emits IngredientExpansion. The screen flips its flag, and
            // recomposition turns the arrow 180 degrees while expanded.
            IconButton(onClick = { onIngredientExpansionClick(onEvent) }) {
                Icon(
                    imageVector = ImageVector.vectorResource(se.mathem.mathem.R.drawable.ic_expand_more_rounded_outline),
                    contentDescription = null,
                    modifier = Modifier.rotate(if (expanded) 180f else 0f),
                    tint = TiendaTheme.semanticColors.accent.primary,
                )
            }
        }
    }
}

/**
 * Shows a tip as markdown next to a decorative icon; the null contentDescription keeps the icon
 * out of accessibility. linkClicked is passed to MarkdownText unchanged.
 */
@Composable
fun RecipeTipCell(
    recipeTip: RecipeTip,
    linkClicked: (String) -> Unit,
) {
    Surface(
        modifier = Modifier.padding(Spacing.medium),
        shape = RoundedCornerShape(TiendaDimensions.cornerRadiusSmall),
        color = TiendaTheme.semanticColors.background.primary,
    ) {
        Row {
            Image(
                imageVector = ImageVector.vectorResource(se.mathem.mathem.R.drawable.ic_cutlery_rounded_outline),
                contentDescription = null,
                modifier = Modifier.padding(
                    start = Spacing.medium,
                    top = Spacing.medium,
                    end = Spacing.small,
                    bottom = Spacing.medium,
                ),
                colorFilter = ColorFilter.tint(TiendaTheme.semanticColors.accent.highlight),
            )
            MarkdownText(
                recipeTip.title,
                TiendaTheme.typography.bodySmall,
                Modifier.padding(top = Spacing.medium, end = Spacing.medium, bottom = Spacing.medium),
                linkClicked,
            )
        }
    }
}

/**
 * Does nothing when uiState carries no data, so a share tap without loaded data is dropped.
 */
private fun shareRecipe(uiState: UiModel<RecipeDetailUi>, onEvent: (UiEvent) -> Unit) {
    val data = uiState.data
    if (data != null) {
        onEvent(Navigation.Action.Share(data.title, data.url))
    }
}

/**
 * Uses the same null guard as shareRecipe. The image viewer is reached through onEvent as a
 * navigation event rather than by calling the navigator directly.
 */
private fun openFullscreenImage(uiState: UiModel<RecipeDetailUi>, onEvent: (UiEvent) -> Unit) {
    val data = uiState.data
    if (data != null) {
        onEvent(Navigation.Direction(ImageViewerDestination(data.imageUrl, true)))
    }
}

private fun navigateBack(navigator: DestinationsNavigator) {
    navigator.popBackStack()
}

private fun retryLoad(model: RecipeDetailViewModel) {
    model.retry()
}

/**
 * A logged-in user toggles the like and sets true as the result for the previous destination.
 * Otherwise the user is sent to login, and no like is toggled and no result is set.
 */
private fun onLikeClick(
    model: RecipeDetailViewModel,
    resultNavigator: ResultBackNavigator<Boolean>,
    navigator: DestinationsNavigator,
) {
    if (model.isUserLoggedIn()) {
        model.likedByUserClick()
        resultNavigator.setResult(true)
    } else {
        navigator.navigate(LoginDestination, null, null)
    }
}

/**
 * Turns the events specific to this screen into view model calls or navigation. Any other event
 * type falls to the else branch and is ignored here.
 */
private fun handleRecipeDetailEvent(
    navigator: DestinationsNavigator,
    model: RecipeDetailViewModel,
    event: UiEvent,
) {
    when (event) {
        is OnClickStepperInfo -> {
            navigator.navigate(StepperInfoDestination, null, null)
        }

        is RecipeBuyAction -> {
            model.addCartItemForRecipe(event.isToBuy)
        }

        is PortionChange -> {
            model.portionSelected(event.change)
        }

        is RecipeDetailViewModel.IngredientSelected -> {
            model.onProductSelected(event.id, event.isChecked)
        }

        is InstructionClicked -> {
            model.instructionClicked(event.id)
        }

        else -> Unit
    }
}

/**
 * Passes header events unchanged into the shared handler, so they take the same path as events
 * from list cells.
 */
private fun forwardEvent(onEvent: (UiEvent) -> Unit, event: UiEvent) {
    onEvent(event)
}

/**
 * True once item 0 is no longer the first visible item, that is, when the first visible index is 1
 * or more.
 */
private fun isScrolledPastFirstItem(state: LazyListState): Boolean {
    return state.firstVisibleItemIndex > 0
}

/**
 * Sends only the singleton event; the screen's handler owns the expansion state.
 */
private fun onIngredientExpansionClick(onEvent: (UiEvent) -> Unit) {
    onEvent(IngredientExpansion)
}

/**
 * Only the instruction id goes out, the same value RecipeInstructionCell looks up in
 * finishedSteps.
 */
private fun onInstructionClick(onEvent: (UiEvent) -> Unit, instruction: RecipeInstruction) {
    onEvent(InstructionClicked(instruction.id))
}
