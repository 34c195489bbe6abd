/*
 * Renders a shopping list's detail screen: a toolbar with an edit action, optional tabs that
 * switch between the product list and a description, and centred overlays for the loading, error
 * and close states. The screen collects uiState and listItems from ShopListDetailViewModel, sends
 * user actions (retry, buyAll, removeItem, replaceProduct) back to it, and sends navigation
 * through the DestinationsNavigator. Product replacements arrive through an activity-scoped
 * ChangeProductResultViewModel, and a true result from the dinner builder reloads the list through
 * retry. The navigation helpers at the end choose the edit or add-products destination from the
 * list mode and the view model's listId.
 */
package no.norsatix.tienda.feature.shoplist

import android.annotation.SuppressLint
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.core.util.PatternsCompat
import com.belretec.messenger.support.Dimensions as Dimens
import com.ramcosta.composedestinations.generated.destinations.DinnerBuilderDestination
import no.norsatix.tienda.core.ui.model.UiEvent
import com.ramcosta.composedestinations.result.NavResult.Value as NavResultValue
import com.ramcosta.composedestinations.navigation.DestinationsNavigator as Navigator
import com.ramcosta.composedestinations.result.ResultBackNavigator as ResultNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.generated.destinations.ShopListAddProductsDestination
import com.ramcosta.composedestinations.generated.destinations.ShopListEditDestination
import java.util.UUID
import kotlinx.coroutines.flow.collectLatest
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.DinnerBuilderParam
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.SwipeToDelete
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTab
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.model.ComposeShadow
import no.norsatix.tienda.core.common.ui.compose.model.tab.TabUiModel
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.common.ui.extensions.findActivity
import no.norsatix.tienda.core.common.ui.extensions.verticalShadow
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.model.ChangeProduct
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.buyListCtaRes
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.products.changeproduct.ChangeProductResultViewModel
import no.norsatix.tienda.feature.products.changeproduct.ProductChangeResult
import no.norsatix.tienda.feature.products.events.ShopListProductClicked
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerMode
import no.norsatix.tienda.feature.shoplist.cell.DinnerEmptyCell
import no.norsatix.tienda.feature.shoplist.cell.ShopListEmptyCell
import no.norsatix.tienda.feature.shoplist.model.EmptyDinnerList
import no.norsatix.tienda.feature.shoplist.model.EmptyShopList
import no.norsatix.tienda.feature.shoplist.model.ShopListDetail
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListDetailViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Builds the whole screen from the view model's UiModel state. Koin creates the view model with
 * the list mode and list id from param, in that order, as its parameters. The previous screen is
 * told to reload, dinner-builder results and product replacements are wired to the view model, and
 * then the content column is drawn with the status overlay on top.
 */
@Composable
fun ShopListDetailScreen(
    param: ShopListParam,
    navigator: Navigator,
    resultNavigator: ResultNavigator<Boolean>,
    reloadNeedFromDinner: ResultRecipient<*, Boolean>,
    analyticsScreen: Int = R.string.analytics_screen_shop_list_detail,
    resourceHelper: ResourceHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
    viewModel: ShopListDetailViewModel = koinViewModel(
        parameters = { parametersOf(param.listMode, param.listId) },
    ),
) {
    // Set once, so whichever way this screen is left, the previous screen receives true.
    LaunchedEffect(resultNavigator) { resultNavigator.setResult(true) }
    // Only a NavResult.Value carrying true reloads the list; a cancelled result, or a value of
    // false, leaves the current state unchanged.
    reloadNeedFromDinner.onNavResult { result ->
        if (result is NavResultValue<Boolean> && result.value) {
            viewModel.retry()
        }
    }
    // This lambda handles ChangeProduct events. It navigates only when the event's navigation is a
    // Navigation.Direction with a non-null direction; otherwise the event is dropped here.
    val listEvents = listEventHandler(navigator) { event ->
        if (event is ChangeProduct) {
            val direction = (event.navigation.navigation as? Navigation.Direction)?.direction
            if (direction != null) {
                navigator.navigate(direction, null, null)
            }
        }
    }

    // The toolbar, the tabs and the overlay below all read this one snapshot, so a single state
    // change updates all three together.
    val state by viewModel.uiState.collectAsState()
    SystemUiColors(TiendaTheme.semanticColors.background.primary)

    // Scoped to the activity, not to this destination, so the change-product flow and this screen
    // share one instance and a chosen alternative set there can be read here.
    val resultViewModel: ChangeProductResultViewModel =
        koinViewModel(viewModelStoreOwner = LocalContext.current.findActivity())

    // Keyed on Unit, so the collector starts once per entry into composition and is not restarted
    // on recomposition. collectLatest cancels an unfinished handler when a newer result arrives.
    // Only ProductChangeResult.Product replaces an item; every other result is ignored.
    LaunchedEffect(Unit) {
        resultViewModel.alternateSelected.collectLatest { result ->
            if (result is ProductChangeResult.Product) {
                viewModel.replaceProduct(result.idToChange, result.product.productId)
            }
        }
    }

    // The content column and the centred status box are siblings in one Box, so the loading
    // spinner or error message is drawn over the toolbar area rather than replacing it.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.background(TiendaTheme.semanticColors.background.primary)) {
            // The title is an empty string while the state carries no data, for example during
            // Loading or Failed.
            TiendaToolBarWithBackButton(
                onBackPressed = { navigator.popBackStack() },
                title = state.data?.title.orEmpty(),
                backgroundColor = TiendaTheme.semanticColors.background.primary,
            ) {
                ShopListEditAction(navigator, param, viewModel, resourceHelper)
            }

            val current = state
            // Tabs and list content are composed only for Success; any other state leaves just the
            // toolbar in the column.
            if (current is UiModel.Success) {
                // The chosen tab survives configuration changes. It starts at 0, the products tab.
                var selectedTab by rememberSaveable { mutableIntStateOf(0) }
                // When tabs is null no tab bar is shown, selectedTab can never leave 0, and the
                // product list is the only content.
                current.data.tabs?.let { tabsModel ->
                    KTab(
                        tabUiModel = TabUiModel(selectedTab, tabsModel.tabs),
                        imageLoader = imageLoader,
                        modifier = Modifier
                            .fillMaxWidth()
                            .verticalShadow(shadow = ComposeShadow.Bottom),
                        backgroundColor = TiendaTheme.semanticColors.background.primary,
                        scrollable = false,
                        divider = {},
                        onTabClick = { selectedTab = it },
                    )
                }
                // Fades between tab contents over 200 ms whenever selectedTab changes.
                Crossfade(
                    targetState = selectedTab,
                    animationSpec = tween(200),
                    label = "shop_list_detail_tabs",
                ) { tab ->
                    Column {
                        // Index 0 shows the products and index 1 shows the description. If the
                        // description is null, tab 1 shows an empty column; any other index shows
                        // nothing.
                        when (tab) {
                            0 -> ShopListProductsTab(
                                detail = current.data,
                                mode = param.listMode,
                                helper = resourceHelper,
                                imageLoader = imageLoader,
                                viewModel = viewModel,
                                navigator = navigator,
                                onEvent = listEvents,
                            )

                            1 -> current.data.description?.let { description ->
                                ShopListDescriptionTab(description)
                            }

                            else -> Unit
                        }
                    }
                }
            }
        }

        Box(modifier = Modifier.align(Alignment.Center)) {
            when (val current = state) {
                is UiModel.Failed -> {
                    // The error view is given the full height so that it stays centred vertically
                    // inside the overlay.
                    Box(modifier = Modifier.fillMaxHeight()) {
                        // A null failure message falls back to the generic failure string. Retry
                        // calls the same viewModel.retry that the dinner-builder result uses.
                        ErrorRetry(
                            message = current.message ?: resourceHelper.getString(R.string.data_status_generic_fail),
                            resourceHelper = resourceHelper,
                            onRetry = viewModel::retry,
                        )
                    }
                }

                is UiModel.Loading -> CellLoading(color = TiendaTheme.semanticColors.background.primary)
                // Once, not on each composition of the closed state (which would pop the screens beneath too).
                is ShopListDetailViewModel.Close -> LaunchedEffect(current) { navigator.popBackStack() }
                else -> Unit
            }
        }
    }
}

/**
 * The suppression covers the use of PatternsCompat.AUTOLINK_WEB_URL, which lint reports as a
 * restricted API.
 */
@SuppressLint("RestrictedApi")
@Composable
private fun ColumnScope.ShopListDescriptionTab(description: String) {
    // Remembered so the pattern is converted to a Regex once, not on every recomposition.
    val regex = remember { PatternsCompat.AUTOLINK_WEB_URL.toRegex() }
    // Web addresses in the description become clickable links.
    val text = buildAnnotatedString {
        // lastIndex marks where plain text resumes after the previous match. For example, with a
        // match spanning 4..9, characters 0..3 are appended plainly, the link follows, and
        // lastIndex becomes 10.
        var lastIndex = 0
        regex.findAll(description).forEach { match ->
            val url = match.groupValues[1]
            // Any value that does not start with "http" gets an https scheme; values that already
            // start with http or https are kept as they are.
            val link = if (!url.startsWith("http")) "https://$url" else url
            // Appends the plain text between the end of the previous match and the start of this
            // one; when two matches touch, this is empty.
            append(description.substring(lastIndex, match.range.first))
            // Everything appended between pushLink and the pop below becomes part of the link.
            // Leaving out the pop would turn all the remaining text into one link.
            pushLink(
                LinkAnnotation.Url(
                    link,
                    TextLinkStyles(style = SpanStyle(color = TiendaTheme.semanticColors.text.link)),
                ),
            )
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(url)
            }
            pop()
            // range.last is inclusive, so plain text resumes one character past it.
            lastIndex = match.range.last + 1
        }
        // Appends the text after the last match. Nothing is added when the description ends with a
        // match, and an empty description produces empty text.
        if (lastIndex < description.length) {
            append(description.substring(lastIndex))
        }
    }
    // weight(1f) gives the text the height left in the column, and verticalScroll lets a long
    // description scroll inside it.
    Text(
        text = text,
        modifier = Modifier
            .weight(1f)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = Dimens.spacingL, vertical = Dimens.spacingM),
        style = TiendaTheme.typography.body,
    )
}

/**
 * Shows the list subtitle, an optional add button, the buy-all button, and a lazy list of products
 * or empty-state cells. Product clicks open a local detail sheet instead of navigating.
 */
@Composable
private fun ColumnScope.ShopListProductsTab(
    detail: ShopListDetail,
    mode: ListMode,
    helper: ResourceHelper,
    imageLoader: ImageLoader,
    viewModel: ShopListDetailViewModel,
    navigator: Navigator,
    onEvent: (UiEvent) -> Unit,
) {
    // Starts from an empty list until the view model emits, so the lazy list first composes with
    // no rows.
    val listItems by viewModel.listItems.collectAsState(emptyList())
    // A non-null value shows the product detail sheet. It is remembered but not saved, so an open
    // sheet closes after a configuration change.
    var productDetailSheet: ShopListParam? by remember { mutableStateOf(null) }

    Spacer(modifier = Modifier.height(Dimens.spacingM))
    Row(modifier = Modifier.padding(horizontal = Dimens.spacingM)) {
        Icon(
            painter = painterResource(se.mathem.mathem.R.drawable.ic_grocery_rounded_outline),
            contentDescription = null,
            tint = TiendaTheme.semanticColors.icon.primary,
        )
        Text(
            text = detail.subTitle,
            modifier = Modifier.padding(start = Dimens.spacingS),
            style = TiendaTheme.typography.body,
        )
    }
    Spacer(modifier = Modifier.height(Dimens.spacingM))
    // The add button appears only for product-mode lists that already hold at least one product.
    if (detail.numOfProducts > 0 && mode == ListMode.PRODUCT) {
        TiendaSecondaryButton(
            modifier = Modifier.padding(horizontal = Dimens.spacingM),
            text = helper.getString(R.string.shopping_add),
            onClick = { navigateToProductSearch(navigator, viewModel) },
        )
        Spacer(modifier = Modifier.height(Dimens.spacingXs))
    }
    // The buy-all button is always shown; its text and icon depend on the list mode and on whether
    // the list is already in the cart.
    AddToCartCta(
        detail = detail,
        mode = mode,
        helper = helper,
        onClick = { viewModel.buyAll() },
    )
    Spacer(modifier = Modifier.height(Dimens.spacingXs))
    HorizontalDivider(color = TiendaTheme.semanticColors.border.primary)
    LazyColumn(modifier = Modifier.fillMaxHeight()) {
        // Each key joins itemId and index, for example "abc_2", so two entries with the same
        // itemId still get distinct keys.
        tiendaItems(
            items = listItems.toList(),
            key = { item, index -> item.itemId + "_" + index },
        ) { index, item ->
            when (item) {
                is ProductListItem -> SwipeToDelete(
                    onDelete = { viewModel.removeItem(item) },
                ) {
                    // Row events pass through unchanged except a ShopListProductClicked action
                    // event, which stores its param in productDetailSheet.
                    ProductRowView(
                        productItem = item,
                        onEvent = { event ->
                            // Product clicks in a shop list open the detail sheet instead of navigating.
                            val navigation = (event as? Navigate)?.navigation
                            if (
                                navigation is Navigation.Action.Event &&
                                navigation.event is ShopListProductClicked
                            ) {
                                productDetailSheet = (navigation.event as ShopListProductClicked).param
                            } else {
                                onEvent(event)
                            }
                        },
                    )
                }

                is EmptyShopList -> ShopListEmptyCell(
                    item = item,
                    onClick = onEvent,
                )

                is EmptyDinnerList -> DinnerEmptyCell(
                    resourceHelper = helper,
                    imageLoader = imageLoader,
                    modifier = Modifier.padding(Dimens.spacingM),
                )
            }
            // A divider follows only product rows. getOrNull yields null, and so no divider, when
            // index falls outside listItems.
            if (listItems.getOrNull(index) is ProductListItem) {
                KDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(TiendaTheme.semanticColors.background.primary)
                        .padding(start = Dimens.spacingM),
                )
            }
        }
    }

    // Product detail sheet for shop list products
    productDetailSheet?.let { sheetParam ->
        ShoplistProductDetailScreen(
            param = sheetParam,
            onEvent = { navigation ->
                productDetailSheet = null
                onEvent(navigation)
            },
            onDismiss = { productDetailSheet = null },
        )
    }
}

/**
 * Draws the buy-all button. Its label and icon switch to the added-to-cart variants once
 * detail.addedToCart is true, and it shows a spinner only for cart loading that this button
 * started.
 */
@Composable
private fun AddToCartCta(
    detail: ShopListDetail,
    mode: ListMode,
    helper: ResourceHelper,
    onClick: () -> Unit,
) {
    // Separates cart loading started by a tap on this button from loading started elsewhere, which
    // must not show the spinner here.
    var buttonClicked by remember { mutableStateOf(false) }
    // Once the list is in the cart, the label is the shared added-to-cart text; otherwise it is
    // the per-mode text from buyListCtaRes.
    val addAllText = if (detail.addedToCart) {
        helper.getString(R.string.orders_previous_order_added_to_cart_cta)
    } else {
        helper.getString(mode.buyListCtaRes)
    }
    val addAllIcon = if (detail.addedToCart) {
        se.mathem.mathem.R.drawable.ic_check_rounded_filled
    } else {
        se.mathem.mathem.R.drawable.ic_add_rounded_outline
    }

    // Clears the tap flag when loading finishes. For example, a tap sets the flag, isCartLoading
    // turning true shows the spinner, and isCartLoading turning false hides it and resets the
    // flag.
    LaunchedEffect(detail.isCartLoading) {
        if (!detail.isCartLoading) {
            buttonClicked = false
        }
    }
    TiendaPrimaryButton(
        text = addAllText,
        onClick = {
            buttonClicked = true
            onClick()
        },
        modifier = Modifier.padding(horizontal = Dimens.spacingM),
        icon = addAllIcon,
        isLoading = buttonClicked && detail.isCartLoading,
    )
}

/**
 * The toolbar's edit text, shown in the toolbar's action slot.
 */
@Composable
private fun ShopListEditAction(
    navigator: Navigator,
    param: ShopListParam,
    viewModel: ShopListDetailViewModel,
    resourceHelper: ResourceHelper,
) {
    // A tap passes the navigator, param, view model and kind 0 to ShopListDetailAction and invokes
    // the value it returns.
    Text(
        text = resourceHelper.getString(R.string.shopping_edit),
        modifier = Modifier
            .padding(horizontal = Dimens.spacingM)
            .clickableRipple { ShopListDetailAction(navigator, param, viewModel, 0).invoke() },
        style = TiendaTheme.typography.body,
    )
}

/**
 * Opens the editor that matches the list mode, always using the view model's listId rather than
 * param.listId.
 */
private fun navigateToEditList(
    navigator: Navigator,
    param: ShopListParam,
    viewModel: ShopListDetailViewModel,
) {
    val navigation = when (param.listMode) {
        // Dinner lists open the dinner builder in edit mode. Each call creates a new random
        // sessionUuid, so every edit visit gets its own session id.
        ListMode.DINNER -> DinnerBuilderDestination(
            DinnerBuilderParam(
                dinnerMode = DinnerMode.Edit(viewModel.listId),
                sessionUuid = UUID.randomUUID().toString(),
            ),
            R.string.analytics_screen_recipe_dinner_builder,
            true,
        )

        // Product lists open the list editor, passing only the list id and the title from param.
        ListMode.PRODUCT -> ShopListEditDestination(
            ShopListParam(
                listId = viewModel.listId,
                listTitle = param.listTitle,
            ),
            R.string.analytics_screen_shop_list_edit,
        )
    }
    // Navigates with null options and a null navigator extras argument, the same way as the other
    // navigation calls in this screen.
    navigator.navigate(navigation, null, null)
}

/**
 * Opens product search for adding items, passing only the list id from the view model.
 */
private fun navigateToProductSearch(
    navigator: Navigator,
    viewModel: ShopListDetailViewModel,
) {
    navigator.navigate(
        ShopListAddProductsDestination(
            ShopListParam(listId = viewModel.listId),
        ),
        null,
        null,
    )
}

/** The edit action (the compiled form's lambda of the detail screen, run through ShopListDetailAction kind 0). */
object `ShoplistDetailScreenKt$ShopListDetailScreen$4$1$2` {
    /**
     * Exposed as a static method. It runs navigateToEditList and returns Unit typed as Any, so
     * callers always receive a non-null value.
     */
    @JvmStatic
    fun onAction(navigator: Navigator, param: ShopListParam, viewModel: ShopListDetailViewModel): Any {
        navigateToEditList(navigator, param, viewModel)
        return Unit
    }
}
