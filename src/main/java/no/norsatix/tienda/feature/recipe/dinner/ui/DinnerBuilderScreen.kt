/*
 * Renders the dinner builder: a toolbar with close and search, a scrolling list of dinner items,
 * and a bottom bar with buttons, total price and product count, all drawn from
 * DinnerBuilderViewModel's uiState. User actions go one way, into viewModel.viewEvents through the
 * shared eventFlow callback. The view model answers on separate streams: uiEvents for navigation
 * and confirmation dialogs, overlayLoading for a busy overlay, and scrollTo for list scrolling.
 * Products picked in search, and replacements from the activity-scoped
 * ChangeProductResultViewModel, come back as new events into the same viewEvents stream.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import no.norsatix.tienda.core.ui.model.UiEvent
import com.ramcosta.composedestinations.generated.destinations.SearchDestination
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.DinnerBuilderParam
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.SearchParam
import no.norsatix.tienda.core.common.ui.compose.components.CircularProgressLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.SearchBarType
import no.norsatix.tienda.core.common.ui.compose.components.TiendaAlertDialog
import no.norsatix.tienda.core.common.ui.compose.components.TiendaAlertDialogModel
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSearchBar
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.common.ui.extensions.findActivity
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.CellLoadMore
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.cell.compose.ProductRowShadowWrapper
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.feature.products.changeproduct.ChangeProductResultViewModel
import no.norsatix.tienda.feature.products.changeproduct.ProductChangeResult
import no.norsatix.tienda.feature.products.events.ProductSelectedFromSearchEvent
import no.norsatix.tienda.feature.recipe.dinner.ChangeUnavailableProductConfirmed
import no.norsatix.tienda.feature.recipe.dinner.CloseClicked
import no.norsatix.tienda.feature.recipe.dinner.ConfirmClose
import no.norsatix.tienda.feature.recipe.dinner.ConfirmCloseDialog
import no.norsatix.tienda.feature.recipe.dinner.ConfirmDelete
import no.norsatix.tienda.feature.recipe.dinner.ConfirmDeleteDialog
import no.norsatix.tienda.feature.recipe.dinner.DinnerBuilderViewModel
import no.norsatix.tienda.feature.recipe.dinner.NavigateBack
import no.norsatix.tienda.feature.recipe.dinner.NoDialog
import no.norsatix.tienda.feature.recipe.dinner.SetReload
import no.norsatix.tienda.feature.recipe.dinner.model.DeleteDinnerUi
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerBuilderUiModel
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerHeaderUi
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerSubheaderUi
import no.norsatix.tienda.feature.recipe.dinner.model.EditDinnerNameDescription
import no.norsatix.tienda.feature.recipe.dinner.model.EmptyDinnerUi
import no.norsatix.tienda.feature.recipe.dinner.model.RefreshSuggestionsUi
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Draws the list of a loaded dinner, choosing a row per item type. Types it doesn't handle take no
 * visible space. Products are grouped by looking at their neighbours in the list.
 */
@Composable
fun DinnerBuilderPage(
    listItems: ImmutableList<GenericListItem>,
    contentPadding: PaddingValues,
    eventFlow: (UiEvent) -> Unit,
    lazyListState: LazyListState,
    resourceHelper: ResourceHelper,
    imageLoader: ImageLoader,
) {
    // remember compares the key with equals, so a new list with the same contents keeps the
    // current state. A list with different contents rebuilds it, so items always mirrors the
    // latest listItems.
    val items by remember(listItems) { mutableStateOf(listItems) }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(TiendaTheme.semanticColors.background.primary)
            .padding(horizontal = Spacing.medium),
        state = lazyListState,
        contentPadding = contentPadding,
    ) {
        // Keys must be unique in a LazyColumn. Two items with the same itemHash would give
        // duplicate keys, which LazyColumn rejects at runtime.
        tiendaItems(
            items = items,
            key = { item, _ -> item.itemHash },
            divider = { index ->
                // Separate consecutive products with a divider
                if (items[index] is ProductListItem && items.getOrNull(index + 1) is ProductListItem) {
                    // Drawn only between two neighbouring products. For [header, product, product,
                    // subheader], only index 1 gets a divider, so a section's last product and any
                    // non-product rows have none.
                    KDivider(
                        modifier = Modifier
                            .background(TiendaTheme.semanticColors.border.primary)
                            .padding(horizontal = TiendaDimensions.stroke)
                            .background(TiendaTheme.semanticColors.background.primary)
                            .padding(start = Spacing.medium)
                            .animateItem(),
                    )
                }
            },
        ) { index, item ->
            when (item) {
                is EditDinnerNameDescription -> EditDinnerNameAndDescription(
                    item.name,
                    item.description,
                    resourceHelper,
                    eventFlow,
                )
                is ProductListItem -> {
                    // Only DinnerSelected products get the grouped shadow card. Any other amount
                    // type gets a plain row without section edges.
                    if (item.amountType == ProductAmountType.DinnerSelected) {
                        // getOrNull gives null outside the list, and null is not a
                        // ProductListItem. So a product at index 0 counts as first, and one at the
                        // last index counts as last. In [header, A, B, C, subheader], A is first,
                        // C is last, and B is neither.
                        val firstInSection = items.getOrNull(index - 1) !is ProductListItem
                        val lastInSection = items.getOrNull(index + 1) !is ProductListItem
                        ProductRowShadowWrapper(
                            productItem = item,
                            onEvent = eventFlow,
                            isFirst = firstInSection,
                            isLast = lastInSection,
                            modifier = Modifier.animateItem(),
                        )
                    } else {
                        ProductRowView(
                            productItem = item,
                            onEvent = eventFlow,
                        )
                    }
                }
                is DinnerHeaderUi -> item.title?.let {
                    Text(
                        text = it,
                        style = TiendaTheme.typography.h2,
                        modifier = Modifier
                            .padding(top = Spacing.small, bottom = Spacing.medium)
                            .animateItem(),
                    )
                }
                is DinnerSubheaderUi -> item.title?.let {
                    Text(
                        text = it,
                        style = TiendaTheme.typography.h4,
                        modifier = Modifier
                            .padding(top = Spacing.large, bottom = Spacing.small)
                            .animateItem(),
                    )
                }
                is EmptyDinnerUi -> EmptyDinner(
                    noRecommendations = item.emptySuggestions,
                    resourceHelper = resourceHelper,
                    imageLoader = imageLoader,
                )
                is RefreshSuggestionsUi -> RefreshSuggestionsButton(
                    resourceHelper = resourceHelper,
                    onEvent = eventFlow,
                )
                is DeleteDinnerUi -> DeleteDinnerButton(
                    resourceHelper = resourceHelper,
                    onEvent = eventFlow,
                )
                is ListLoadMore -> CellLoadMore(
                    Modifier
                        .padding(bottom = Spacing.extraLarge)
                        .fillMaxWidth(),
                )
                else -> Unit
            }
        }
    }
}

/**
 * Wires the view model to the UI and to navigation. It turns viewModel output into dialogs, pops
 * and scrolls, and turns taps, system back and results from other screens into events for the view
 * model.
 */
@Composable
fun DinnerBuilderScreen(
    param: DinnerBuilderParam,
    navigator: DestinationsNavigator,
    resultRecipient: ResultRecipient<*, ProductListItem>,
    resultNavigator: ResultBackNavigator<Boolean>,
    screenName: Int = R.string.analytics_screen_recipe_dinner_builder,
    initialReload: Boolean = true,
    viewModel: DinnerBuilderViewModel = koinViewModel { parametersOf(param) },
    resourceHelper: ResourceHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
) {
    // A new uiState re-runs this composable, so the toolbar, bottom bar and body all switch
    // together between loading, success and failure.
    val uiState by viewModel.uiState.collectAsState()
    val overlayLoading by viewModel.overlayLoading.collectAsState()
    // tryEmit does not suspend, so this callback can be passed to click handlers that are not
    // coroutines.
    val eventFlow: (UiEvent) -> Unit = { viewModel.viewEvents.tryEmit(it) }
    // Starts as null until the view model sends an event. The last event stays current until
    // another replaces it, which is what keeps a confirmation dialog on screen.
    val uiEvents by viewModel.uiEvents.collectAsState(null)

    // Run once per event, not in composition, where they ran again on every recomposition while
    // the event stayed current.
    LaunchedEffect(uiEvents) {
        // Dialog events fall into else here; they are handled by the composition below instead.
        when (val event = uiEvents) {
            // The result is set before popping so the previous screen gets the reload flag.
            is NavigateBack -> {
                // The reload flag from the event decides whether the previous screen is told to
                // refresh.
                resultNavigator.setResult(event.reload)
                navigator.popBackStack()
            }
            is SetReload -> resultNavigator.setResult(true)
            else -> Unit
        }
    }
    // Each dialog is shown for as long as its event is current. Its buttons send ConfirmClose or
    // ConfirmDelete, or NoDialog on cancel or dismiss, back through eventFlow, so closing it
    // depends on the view model emitting a new event.
    when (uiEvents) {
        is ConfirmCloseDialog -> TiendaAlertDialog(
            model = TiendaAlertDialogModel(
                description = resourceHelper.getString(R.string.dinners_create_dinner_discard_warning),
                positiveAction = resourceHelper.getString(R.string.common_cta_discard),
                onPositiveButtonClicked = ConfirmClose,
                onNegativeButtonClicked = NoDialog,
                onDismiss = NoDialog,
                cancelable = true,
            ),
            resourceHelper = resourceHelper,
            onEvent = eventFlow,
        )
        is ConfirmDeleteDialog -> TiendaAlertDialog(
            model = TiendaAlertDialogModel(
                description = resourceHelper.getString(R.string.dinners_manage_dinner_delete_confirmation_heading),
                positiveAction = resourceHelper.getString(R.string.common_cta_delete),
                onPositiveButtonClicked = ConfirmDelete,
                onNegativeButtonClicked = NoDialog,
                onDismiss = NoDialog,
                cancelable = true,
            ),
            resourceHelper = resourceHelper,
            onEvent = eventFlow,
        )
        else -> {}
    }

    // Gets the product chosen on the search screen. Canceled results are ignored, so backing out
    // of search leaves the dinner unchanged.
    resultRecipient.onNavResult { result ->
        if (result is NavResult.Value) {
            viewModel.viewEvents.tryEmit(
                ProductSelectedFromSearchEvent(result.value),
            )
        }
    }

    val context = LocalContext.current
    val activity = context.findActivity()
    // Scoped to the activity's ViewModelStore rather than this screen's. Any screen asking with
    // the same owner gets the same instance, and so does this one when it comes back from a pushed
    // screen.
    val resultViewModel: ChangeProductResultViewModel = koinViewModel(viewModelStoreOwner = activity)

    // Keyed on Unit, so it starts once and collects for as long as this composable stays composed.
    // collectLatest drops handling of an earlier value when a newer one arrives.
    LaunchedEffect(Unit) {
        resultViewModel.alternateSelected.collectLatest {
            // Only a chosen product is forwarded, paired with the id of the product it replaces.
            // Other ProductChangeResult values are ignored here.
            if (it is ProductChangeResult.Product) {
                eventFlow(ChangeUnavailableProductConfirmed(it.idToChange, it.product))
            }
        }
    }

    SystemUiColors(TiendaTheme.semanticColors.background.primary)

    // System back sends the same CloseClicked as the toolbar close instead of popping directly.
    // What happens next is up to the view model's reply on uiEvents.
    BackHandler(onBack = { eventFlow(CloseClicked) })

    Scaffold(
        topBar = {
            Column(
                modifier = Modifier
                    .background(TiendaTheme.semanticColors.background.primary)
                    .statusBarsPadding(),
            ) {
                // Takes an empty title, so the bar only shows the close icon.
                TiendaToolBarWithBackButton(
                    title = "",
                    onBackPressed = { DinnerUiActionLambda(eventFlow, 0).invoke() },
                    backgroundColor = TiendaTheme.semanticColors.background.primary,
                    iconRes = se.mathem.mathem.R.drawable.ic_close_rounded_outline,
                    elevation = 0.dp,
                )
                // Omitted while uiState has no data or the data has no searchBarUi, so the search
                // bar can be absent during loading or errors.
                val searchBar = uiState.data?.searchBarUi
                if (searchBar != null) {
                    // SearchBarType.Static plus clickableRipple makes the bar act as a button; no
                    // text is typed here. Both the tap and the trailing mic icon go through
                    // DinnerBuilderActionLambda with viewModel, because the search parameters need
                    // viewModel.dinnerListContext().
                    TiendaSearchBar(
                        modifier = Modifier
                            .background(TiendaTheme.semanticColors.background.primary)
                            .padding(start = Spacing.medium, end = Spacing.medium, bottom = Spacing.small)
                            .clickableRipple { DinnerBuilderActionLambda(eventFlow, viewModel, 0).invoke() },
                        hint = searchBar.hint,
                        language = resourceHelper.locale.toLanguageTag(),
                        type = SearchBarType.Static,
                        trailingIcon = se.mathem.mathem.R.drawable.ic_mic_rounded_outline,
                        trailingIconContentDescription = R.string.search_voice_search,
                        onTrailingIconClick = { DinnerBuilderActionLambda(eventFlow, viewModel, 1).invoke() },
                    )
                }
            }
        },
        bottomBar = {
            uiState.data?.let { data ->
                DinnerBuilderBottomBar(
                    data.buttons,
                    data.totalPrice,
                    data.numberProducts,
                    resourceHelper,
                    eventFlow,
                )
            }
        },
        containerColor = TiendaTheme.semanticColors.background.primary,
        content = { scaffoldPadding ->
            when (uiState) {
                is UiModel.Loading -> CircularProgressLoading(
                    modifier = Modifier
                        .background(TiendaTheme.semanticColors.background.primary)
                        .padding(scaffoldPadding)
                        .fillMaxSize(),
                )
                is UiModel.Success -> {
                    Box {
                        val lazyListState = rememberLazyListState()
                        val skipToEventsScope = rememberCoroutineScope()
                        // Collects only while the screen is resumed. The job is cancelled on pause
                        // or dispose and relaunched on resume, so no scroll runs on a hidden list.
                        LifecycleResumeEffect(viewModel.scrollTo) {
                            val job = skipToEventsScope.launch {
                                // receiveAsFlow reads from a channel, so each index is taken by
                                // one collector only. Because animateScrollToItem suspends, a
                                // later index waits until the current scroll ends.
                                viewModel.scrollTo.receiveAsFlow().collect {
                                    lazyListState.animateScrollToItem(it)
                                }
                            }
                            onPauseOrDispose { job.cancel() }
                        }
                        // orEmpty turns missing data into an empty list, so a Success without data
                        // shows an empty page instead of failing.
                        DinnerBuilderPage(
                            listItems = uiState.data?.listItems.orEmpty().toImmutableList(),
                            contentPadding = scaffoldPadding,
                            eventFlow = eventFlow,
                            lazyListState = lazyListState,
                            resourceHelper = resourceHelper,
                            imageLoader = imageLoader,
                        )
                        // Compared with true because the state value may be null. The overlay sits
                        // on top of the page inside the Box at 0.6 alpha, so the list stays
                        // faintly visible while it blocks the view.
                        if (overlayLoading == true) {
                            CircularProgressLoading(
                                modifier = Modifier
                                    .background(TiendaTheme.semanticColors.background.primary.copy(alpha = 0.6f))
                                    .padding(scaffoldPadding)
                                    .fillMaxSize(),
                            )
                        }
                    }
                }
                is UiModel.Failed -> ErrorRetry(
                    modifier = Modifier.fillMaxSize(),
                    message = (uiState as UiModel.Failed<DinnerBuilderUiModel>).message ?: "",
                    onRetry = { DinnerUiActionLambda(eventFlow, 1).invoke() },
                    resourceHelper = resourceHelper,
                )
                else -> Unit
            }
        },
    )
}

/**
 * The top bar's close and the search bar's taps (the compiled form's lambdas of
 * [DinnerBuilderScreen], run through DinnerUiActionLambda and DinnerBuilderActionLambda).
 */
object `DinnerBuilderScreenKt$DinnerBuilderScreen$5` {
    /**
     * Sends CloseClicked, the same event as system back, so both exits follow one path through the
     * view model. Returns Unit typed as Any.
     */
    @JvmStatic
    fun onTopBarCloseClicked(onEvent: (UiEvent) -> Unit): Any {
        onEvent(CloseClicked)
        return Unit
    }

    // A tap opens search instead of typing in place, because the bar is Static. The voice variant
    // sends the same parameters plus startVoiceSearchImmediately.
    @JvmStatic
    fun onSearchClicked(onEvent: (UiEvent) -> Unit, viewModel: DinnerBuilderViewModel): Any {
        // dinnerListContext() is read at tap time, so search receives the dinner's context as it
        // is now. "plain_product" with DinnerSelectable asks search for products that can be added
        // to a dinner.
        onEvent(
            Navigate(
                Navigation.Direction(
                    SearchDestination(
                        SearchParam(
                            type = "plain_product",
                            amountType = ProductAmountType.DinnerSelectable,
                            dinnerListContext = viewModel.dinnerListContext(),
                        ),
                    ),
                ),
            ),
        )
        return Unit
    }

    /**
     * Same navigation as onSearchClicked but with startVoiceSearchImmediately set, so the search
     * screen opens straight into voice input.
     */
    @JvmStatic
    fun onVoiceSearchClicked(onEvent: (UiEvent) -> Unit, viewModel: DinnerBuilderViewModel): Any {
        onEvent(
            Navigate(
                Navigation.Direction(
                    SearchDestination(
                        SearchParam(
                            type = "plain_product",
                            amountType = ProductAmountType.DinnerSelectable,
                            dinnerListContext = viewModel.dinnerListContext(),
                            startVoiceSearchImmediately = true,
                        ),
                    ),
                ),
            ),
        )
        return Unit
    }
}

/** The error's retry (the compiled form's lambda of [DinnerBuilderScreen], run through DinnerUiActionLambda). */
object `DinnerBuilderScreenKt$DinnerBuilderScreen$7` {
    /**
     * Sends Retry so the view model can load the dinner again after a failure. Returns Unit typed
     * as Any.
     */
    @JvmStatic
    fun onRetryClicked(onEvent: (UiEvent) -> Unit): Any {
        onEvent(Retry)
        return Unit
    }
}
