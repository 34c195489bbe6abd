package no.norsatix.tienda.feature.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import com.ramcosta.composedestinations.generated.NavGraphs
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.api.model.product.toDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.feature.products.events.ProductAmountInListDecreased
import no.norsatix.tienda.feature.products.events.ProductAmountInListIncreased
import org.koin.compose.koinInject
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The event handler a screen hands to its list cells. Navigation, sent bare or wrapped in
 * [Navigate], is carried out here: directions through [navigator], external links in the browser.
 * An [Navigation.Action.Event] hands its event to [onEvent]; the other actions and every other
 * event go to [onEvent] as they are. An amount change on a row that buys into the cart changes the
 * cart by one through [ChangeCartAmountService].
 */
@Composable
fun listEventHandler(
    navigator: DestinationsNavigator,
    onEvent: (UiEvent) -> Unit = {},
): (UiEvent) -> Unit {
    val uriHandler = LocalUriHandler.current
    val currentOnEvent by rememberUpdatedState(onEvent)
    val changeCartAmountService: ChangeCartAmountService = koinInject()
    return remember(navigator, uriHandler) {
        { event: UiEvent ->
            when {
                event is Navigate -> navigate(event.navigation, navigator, uriHandler, currentOnEvent)
                event is Navigation -> navigate(event, navigator, uriHandler, currentOnEvent)
                event is ProductAmountInListIncreased && event.item.buysIntoCart() ->
                    changeCartAmountService.increaseQuantity(event.item.toCartItem(1))
                event is ProductAmountInListDecreased && event.item.buysIntoCart() ->
                    changeCartAmountService.increaseQuantity(event.item.toCartItem(-1))
                else -> currentOnEvent(event)
            }
        }
    }
}

private fun navigate(
    navigation: Navigation,
    navigator: DestinationsNavigator,
    uriHandler: UriHandler,
    onEvent: (UiEvent) -> Unit,
) {
    when (navigation) {
        is Navigation.Direction -> {
            // A navigation that replaces the current screen pops it before the new one opens.
            if (navigation.isInclusive && !navigation.clearBackStack) navigator.popBackStack()
            navigator.navigate(navigation.direction) {
                when {
                    navigation.clearBackStack -> popUpTo(NavGraphs.root) { inclusive = true }
                    // A tab keeps its own back stack, as a tap on the bottom bar does.
                    navigation.tab != null -> {
                        popUpTo(NavGraphs.root.startRoute) { saveState = true }
                        restoreState = true
                    }
                }
                launchSingleTop = navigation.launchSingleTop || navigation.tab != null
            }
        }
        is Navigation.External -> uriHandler.openUri(navigation.url)
        is Navigation.Action.Event -> onEvent(navigation.event)
        is Navigation.Action -> onEvent(navigation)
        is Navigation.Unknown -> Unit
    }
}

/** Rows of the cart and of product listings buy into the cart; the others change their own lists. */
private fun ProductListItem.buysIntoCart() = amountType == ProductAmountType.Cart || amountType == ProductAmountType.List

/** The cart request for [delta] of this row's product, with the row's tracking (list, recipe). */
fun ProductListItem.toCartItem(delta: Int) = cartTrackingProduct.toDto(id, title, productPrice.actualPrice, currency, delta)
