/*
 * Routes to one order's details with the order number in a required path segment and an analytics
 * screen-name resource id in an optional query parameter. invoke encodes both, arguments declares
 * how to decode them, and argsFrom rebuilds OrderDetailsNavArgs for Content. Content also wires a
 * result recipient so the wrapper receives what RemoveItemsDestination sends back.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.removeItemsScrollResultNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.feature.orderDetails.OrderDetailsWrapper
import no.norsatix.tienda.feature.orderDetails.removeItems.RemoveItemsScrollResult

/**
 * The screenName default here, in invoke and in arguments must stay equal so every way in reports
 * the same screen.
 */
data class OrderDetailsNavArgs(
    val orderNumber: String,
    val screenName: Int = R.string.analytics_screen_order_details,
)

/**
 * One order's details: [OrderDetailsWrapper], which [RemoveItemsDestination] answers with a
 * [RemoveItemsScrollResult].
 */
object OrderDetailsDestination : TypedDestinationSpec<OrderDetailsNavArgs> {

    override fun invoke(navArgs: OrderDetailsNavArgs): Direction = with(navArgs) {
        invoke(orderNumber, screenName)
    }

    /**
     * For example, OrderDetailsDestination("42") yields order_details_screen/ with the encoded
     * "42", then ?screenName= and the serialized default id.
     */
    operator fun invoke(
        orderNumber: String,
        screenName: Int = R.string.analytics_screen_order_details,
    ): Direction = Direction(
        "$baseRoute/${stringNavType.serializeValue("orderNumber", orderNumber)}?screenName=${intNavType.serializeValue(screenName)}",
    )

    override val baseRoute = "order_details_screen"

    override val route = "$baseRoute/{orderNumber}?screenName={screenName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("orderNumber") {
                type = stringNavType
            },
            navArgument("screenName") {
                type = intNavType
                // The navigation layer fills this in when the query parameter is left out.
                defaultValue = R.string.analytics_screen_order_details
            },
        )

    @Composable
    override fun DestinationScope<OrderDetailsNavArgs>.Content() {
        // Binds by position: orderNumber first and screenName second, matching the class's field
        // order.
        val (orderNumber, screenName) = navArgs
        OrderDetailsWrapper(
            orderNumber = orderNumber,
            navigator = destinationsNavigator,
            resultRecipientRemoveFromOrder = resultRecipient<RemoveItemsDestination, RemoveItemsScrollResult>(
                removeItemsScrollResultNavType,
            ),
            screenName = screenName,
        )
    }

    /**
     * Throws on a missing value; screenName fails only if even its declared default is absent.
     */
    override fun argsFrom(bundle: Bundle?): OrderDetailsNavArgs = OrderDetailsNavArgs(
        orderNumber = stringNavType.safeGet(bundle, "orderNumber")
            ?: throw RuntimeException("'orderNumber' argument is mandatory, but was not present!"),
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): OrderDetailsNavArgs = OrderDetailsNavArgs(
        orderNumber = stringNavType.get(savedStateHandle, "orderNumber")
            ?: throw RuntimeException("'orderNumber' argument is mandatory, but was not present!"),
        screenName = intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "OrderDetailsDestination"
}
