/*
 * Draws the cart tab from four flows of CartViewModel (its list state, its checkout bar, its
 * checkout error and whether the grouping sheet shows) plus one local flag for the coupon dialog.
 * Rows are picked by their model type and drawn with shared cells. Every event the rows raise,
 * like the view model's own navigation events, passes through one list event handler. The coupon
 * dialog gets its own CouponViewModel only while it is open, and CartText is the padded text row
 * that several row types share.
 */
package no.norsatix.tienda.feature.cart.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.CountryOfOriginBottomSheetDestination
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KSectionHeader
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.RewardCardItem
import no.norsatix.tienda.core.ui.model.SummaryGroupItem
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.cart.CartViewModel
import no.norsatix.tienda.feature.cart.coupon.CouponViewModel
import no.norsatix.tienda.feature.cart.group.CartGroupBottomSheet
import no.norsatix.tienda.feature.cart.model.CartCouponUi
import no.norsatix.tienda.feature.cart.model.CartEmptyState
import no.norsatix.tienda.feature.cart.model.CountryOfOriginCartCtaUi
import no.norsatix.tienda.feature.cart.model.DinnersInCartUi
import no.norsatix.tienda.feature.cart.ui.cell.CellCartCheckOutBar
import no.norsatix.tienda.feature.cart.ui.cell.CellCouponDialog
import no.norsatix.tienda.feature.cart.ui.cell.CellDinnersInCart
import no.norsatix.tienda.feature.cart.ui.cell.FeeExtraInfo
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The cart tab: the top bar with the grouping button, the cart's rows as the view model maps them
 * (CartMapper's getCartUiItems) over its loading and error states, and the checkout bar. Row
 * events go to the list event handler, which hands navigation to [navigator] and every other event
 * to the view model; the coupon row opens the coupon dialog.
 */
@Composable
fun CartScreen(
    navigator: DestinationsNavigator,
    screenName: Int = R.string.analytics_screen_cart,
    viewModel: CartViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    SystemUiColors()
    // Each collectAsState below recomposes the screen when its flow emits; the checkout bar is
    // drawn only while its value is non-null.
    val uiState by viewModel.uiState.collectAsState()
    val checkOutBar by viewModel.checkOutBar.collectAsState()
    val checkoutError by viewModel.checkoutError.collectAsState()
    val showGroupSheet by viewModel.showGroupSheet.collectAsState()
    // Held with remember, so the coupon dialog's open flag lives only in this composition and
    // starts closed each time the screen enters it.
    var showCouponDialog by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // This one handler is reused by the callouts, dinners, section headers, product rows, the
    // country-of-origin row and the navigation effect below.
    val eventHandler = listEventHandler(navigator) { viewModel.onEvent(it) }
    // The view model's screens to open (a brand's products, checkout) go through the same handler
    // as the rows' events.
    LaunchedEffect(viewModel) {
        // Keyed on the view model, so collection starts once, restarts only if a different view
        // model is passed, and stops when the screen leaves composition.
        viewModel.navigationEvents.collect { eventHandler(it) }
    }
    // remember(viewModel) keeps one handler per view model instead of building a new one on every
    // recomposition.
    val topBarHandler = remember(viewModel) { CartScreenHandler(viewModel, 1) }

    // The Box's weight(1f) gives the list all the height left between the top bar and the checkout
    // bar, so the bar stays at the bottom however long the list is.
    Column(Modifier.fillMaxSize().background(TiendaTheme.semanticColors.background.primary)) {
        CartTopBar(resourceHelper) { topBarHandler(it) }
        Box(Modifier.weight(1f)) {
            // The spinner shows only on a first load with no data yet, so a reload keeps the old
            // rows on screen. A failure draws ErrorRetry with the state's message, or the generic
            // failure text when it has none. The LazyColumn comes after these in the same Box, so
            // it is drawn in every state.
            when (val state = uiState) {
                is UiModel.Loading -> if (state.data == null) CellLoading()
                is UiModel.Failed -> ErrorRetry(
                    state.message ?: resourceHelper.getString(R.string.component_failed),
                    resourceHelper,
                    onRetry = { viewModel.retry() },
                )
                else -> {}
            }
            LazyColumn(Modifier.fillMaxSize(), listState) {
                // Rows come from whatever data the current state carries, an empty list when it
                // has none; each is matched on its model type, and any type not listed here draws
                // nothing.
                tiendaItems(uiState.data.orEmpty()) { _, item ->
                    when (item) {
                        is AlertItem -> KCallOut(item, resourceHelper, { eventHandler(it) }, Modifier.padding(Spacing.standard))
                        is RewardCardItem -> CartText(item.bannerText)
                        is DinnersInCartUi -> CellDinnersInCart(item, resourceHelper) { eventHandler(it) }
                        is StickyHeader.CartGroup -> KSectionHeader(item, onClick = item.action?.let { { eventHandler(it) } })
                        is ProductListItem -> key(item.id, item.listId, item.cartTrackingProduct.fromListRecipeId) {
                            // The key joins the product id, the list id and the recipe the product
                            // came from, so rows for the same product from different lists or
                            // recipes keep separate state when the list changes.
                            ProductRowView(item) { eventHandler(it) }
                        }
                        is CountryOfOriginCartCtaUi -> CartText(
                            resourceHelper.getString(R.string.cart_country_of_origin_cta),
                            Modifier.clickable { eventHandler(Navigate(Navigation.Direction(CountryOfOriginBottomSheetDestination))) },
                        )
                        is SummaryGroupItem -> Column(Modifier.padding(vertical = Spacing.spaceS)) {
                            // One row per summary line: the title, empty when null, takes all free
                            // width through weight(1f), which pushes the price to the right edge.
                            item.summaryLines.forEach { line ->
                                Row(Modifier.fillMaxWidth().padding(horizontal = Spacing.standard, vertical = Spacing.spaceXs)) {
                                    Text(line.title.orEmpty(), Modifier.weight(1f), style = TiendaTheme.typography.bodySmall)
                                    Text(line.price, style = TiendaTheme.typography.bodySmall)
                                }
                            }
                        }
                        is CartCouponUi -> CartText(
                            if (item.isValidCoupon) item.description.orEmpty() else resourceHelper.getString(R.string.cart_coupon_add),
                            Modifier.clickable { showCouponDialog = true },
                        )
                        is FeeExtraInfo -> CartText(item.text)
                        is CartEmptyState -> Column(Modifier.fillMaxWidth().padding(Spacing.standard)) {
                            Text(item.header, style = TiendaTheme.typography.titleLarge, color = TiendaTheme.semanticColors.text.primary)
                            Text(item.title, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.secondary)
                        }
                        else -> {}
                    }
                }
            }
        }
        // The checkout bar shows only while the view model offers one; checkoutError goes along
        // with it, and each press of its button calls checkout.
        checkOutBar?.let { bar ->
            CellCartCheckOutBar(bar, resourceHelper, checkoutError) { viewModel.checkout() }
        }
    }

    // The grouping sheet's visibility is held by the view model, so closing it goes through
    // dismissGroupSheet rather than a local flag.
    if (showGroupSheet) {
        CartGroupBottomSheet(onDismiss = { viewModel.dismissGroupSheet() })
    }
    if (showCouponDialog) {
        // koinViewModel is called only inside this branch, so the coupon view model is looked up
        // when the dialog first shows.
        val couponViewModel: CouponViewModel = koinViewModel()
        val couponState by couponViewModel.uiState.collectAsState()
        // A successful claim closes the dialog; this collection runs only while the dialog is in
        // composition.
        LaunchedEffect(couponViewModel) { couponViewModel.claimed.collect { showCouponDialog = false } }
        CellCouponDialog(
            couponState,
            resourceHelper,
            onClaim = { couponViewModel.claim(it) },
            onDismiss = { showCouponDialog = false },
        )
    }
}

/**
 * The caller's modifier comes before fillMaxWidth and the padding, so a clickable passed in covers
 * the whole full-width padded row, not just the text.
 */
@Composable
private fun CartText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth().padding(horizontal = Spacing.standard, vertical = Spacing.spaceM),
        style = TiendaTheme.typography.bodySmall,
        color = TiendaTheme.semanticColors.text.primary,
    )
}

/**
 * A click on a cart row's brand (CartScreenHandler id 0): the view model opens the brand's
 * products, tracked as found through the cart.
 */
fun onBrandClicked(viewModel: CartViewModel, item: ProductListItem) {
    viewModel.onBrandClicked(item)
}
