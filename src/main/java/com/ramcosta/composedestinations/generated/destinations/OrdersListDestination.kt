/*
 * Maps the orders list to a fixed route with no arguments and passes it only the destinations
 * navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.orders.OrdersListScreen

/**
 * The user's orders: [OrdersListScreen]. It has no arguments.
 */
object OrdersListDestination : DirectionDestinationSpec {

    override val baseRoute = "orders_list_screen"

    /**
     * With nothing to encode, the route is the base route unchanged, so a direction to it is that
     * string alone.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        OrdersListScreen(
            navigator = destinationsNavigator,
        )
    }

    override fun toString(): String = "OrdersListDestination"
}
