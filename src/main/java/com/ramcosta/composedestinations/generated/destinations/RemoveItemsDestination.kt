/*
 * Defines the destination for removing items from an order, with the order number in the path and
 * isFullScreen in the query. Directions come from OrderRemoveRoutes rather than from this object,
 * so that builder must produce strings that match route. argsFrom parses both arguments back from
 * a Bundle or SavedStateHandle. Content renders RemoveItemsScreen with a result navigator typed to
 * RemoveItemsScrollResult.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.belretec.messenger.support.OrderRemoveRoutes
import com.ramcosta.composedestinations.generated.navtype.removeItemsScrollResultNavType
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.feature.orderDetails.removeItems.RemoveItemsScreen
import no.norsatix.tienda.feature.orderDetails.removeItems.RemoveItemsScrollResult

data class RemoveItemsNavArgs(
    val orderNumber: String,
    val isFullScreen: Boolean,
)

/**
 * Taking items out of an open order: [RemoveItemsScreen], at the route [OrderRemoveRoutes] builds.
 * It hands a [RemoveItemsScrollResult] back to the order details.
 */
object RemoveItemsDestination : TypedDestinationSpec<RemoveItemsNavArgs> {

    /**
     * Only the navArgs form of invoke exists. Its Direction is whatever OrderRemoveRoutes.route
     * returns for the two values.
     */
    override fun invoke(navArgs: RemoveItemsNavArgs): Direction = OrderRemoveRoutes.route(navArgs.orderNumber, navArgs.isFullScreen)

    override val baseRoute = "remove_items_screen"

    /**
     * Any change to these placeholders or to baseRoute must be mirrored in OrderRemoveRoutes, or
     * its Directions will not match this destination.
     */
    override val route = "$baseRoute/{orderNumber}?isFullScreen={isFullScreen}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("orderNumber") {
                type = stringNavType
            },
            navArgument("isFullScreen") {
                // There is no default, so a route without isFullScreen leaves nothing for argsFrom
                // to read, and it throws.
                type = booleanNavType
            },
        )

    @Composable
    override fun DestinationScope<RemoveItemsNavArgs>.Content() {
        // The opener must receive RemoveItemsScrollResult through the same
        // removeItemsScrollResultNavType for the result to be read.
        RemoveItemsScreen(
            orderNumber = navArgs.orderNumber,
            navigator = destinationsNavigator,
            resultNavigator = resultBackNavigator<RemoveItemsScrollResult>(removeItemsScrollResultNavType),
        )
    }

    /**
     * Both arguments are mandatory, so a null bundle or either missing key throws a
     * RuntimeException.
     */
    override fun argsFrom(bundle: Bundle?): RemoveItemsNavArgs = RemoveItemsNavArgs(
        orderNumber = stringNavType.safeGet(bundle, "orderNumber")
            ?: throw RuntimeException("'orderNumber' argument is mandatory, but was not present!"),
        isFullScreen = booleanNavType.safeGet(bundle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is mandatory, but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): RemoveItemsNavArgs = RemoveItemsNavArgs(
        orderNumber = stringNavType.get(savedStateHandle, "orderNumber")
            ?: throw RuntimeException("'orderNumber' argument is mandatory, but was not present!"),
        isFullScreen = booleanNavType.get(savedStateHandle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "RemoveItemsDestination"
}
