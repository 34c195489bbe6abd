/*
 * Routes to one order's information with the order number as a required path segment and the
 * analytics screen resource id as an optional query parameter named screenNameRes. invoke writes
 * both, arguments tells the navigation layer how to read them, and argsFrom rebuilds
 * OrderInfoNavArgs, which Content spreads into the screen.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.feature.orderDetails.orderInfo.OrderInfoScreen

/**
 * Keyed screenNameRes, unlike the screenName key of the sibling order routes; route, arguments and
 * both argsFrom must use this exact key.
 */
data class OrderInfoNavArgs(
    val orderNumber: String,
    val screenNameRes: Int = R.string.analytics_screen_order_info,
)

/**
 * The information entries of one order: [OrderInfoScreen].
 */
object OrderInfoDestination : TypedDestinationSpec<OrderInfoNavArgs> {

    override fun invoke(navArgs: OrderInfoNavArgs): Direction = with(navArgs) {
        invoke(orderNumber, screenNameRes)
    }

    /**
     * The two string parts join into one route, for example order_info_screen/ plus the encoded
     * order number, then ?screenNameRes= and the id.
     */
    operator fun invoke(
        orderNumber: String,
        screenNameRes: Int = R.string.analytics_screen_order_info,
    ): Direction = Direction(
        "$baseRoute/${stringNavType.serializeValue("orderNumber", orderNumber)}" +
            "?screenNameRes=${intNavType.serializeValue(screenNameRes)}",
    )

    override val baseRoute = "order_info_screen"

    /**
     * Placeholder names must match the navArgument names below for the values to be bound.
     */
    override val route = "$baseRoute/{orderNumber}?screenNameRes={screenNameRes}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("orderNumber") {
                type = stringNavType
            },
            navArgument("screenNameRes") {
                type = intNavType
                // Used when the query parameter is missing; keep it equal to the default in
                // OrderInfoNavArgs and invoke.
                defaultValue = R.string.analytics_screen_order_info
            },
        )

    @Composable
    override fun DestinationScope<OrderInfoNavArgs>.Content() {
        // Positional destructuring: the field order of OrderInfoNavArgs decides what each name
        // receives.
        val (orderNumber, screenNameRes) = navArgs
        OrderInfoScreen(
            orderNumber = orderNumber,
            navigator = destinationsNavigator,
            screenNameRes = screenNameRes,
        )
    }

    /**
     * Both values are required here, so if either is absent the call throws.
     */
    override fun argsFrom(bundle: Bundle?): OrderInfoNavArgs = OrderInfoNavArgs(
        orderNumber = stringNavType.safeGet(bundle, "orderNumber")
            ?: throw RuntimeException("'orderNumber' argument is mandatory, but was not present!"),
        screenNameRes = intNavType.safeGet(bundle, "screenNameRes")
            ?: throw RuntimeException("'screenNameRes' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): OrderInfoNavArgs = OrderInfoNavArgs(
        orderNumber = stringNavType.get(savedStateHandle, "orderNumber")
            ?: throw RuntimeException("'orderNumber' argument is mandatory, but was not present!"),
        screenNameRes = intNavType.get(savedStateHandle, "screenNameRes")
            ?: throw RuntimeException("'screenNameRes' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "OrderInfoDestination"
}
