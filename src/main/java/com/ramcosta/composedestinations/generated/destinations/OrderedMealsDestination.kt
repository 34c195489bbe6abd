/*
 * Routes to one order's meals using an args class and a route builder kept in another package.
 * invoke hands off to OrderRecipeRoutes, while this object declares the route pattern, the
 * argument types and the screenName default, and argsFrom rebuilds
 * OrderedMealsScreenDestinationNavArgs by named parameters. The route OrderRecipeRoutes builds has
 * to fit the pattern below, or the direction will not reach this destination.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.belretec.messenger.support.OrderRecipeRoutes
import com.belretec.messenger.support.OrderedMealsScreenDestinationNavArgs
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.feature.orderDetails.orderedMeals.OrderedMealsScreen

/**
 * The recipes and dinner lists of one order: [OrderedMealsScreen], at the route [OrderRecipeRoutes] builds.
 */
object OrderedMealsDestination : TypedDestinationSpec<OrderedMealsScreenDestinationNavArgs> {

    /**
     * Passes screenName first and orderNumber second, the order in which OrderRecipeRoutes.route
     * takes them.
     */
    override fun invoke(navArgs: OrderedMealsScreenDestinationNavArgs): Direction =
        OrderRecipeRoutes.route(navArgs.screenName, navArgs.orderNumber)

    override val baseRoute = "ordered_meals_screen"

    /**
     * Same shape as the other order routes: orderNumber is required in the path and screenName is
     * optional in the query.
     */
    override val route = "$baseRoute/{orderNumber}?screenName={screenName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("orderNumber") {
                type = stringNavType
            },
            navArgument("screenName") {
                type = intNavType
                // Supplied when the query leaves screenName out; this object has no invoke of its
                // own that carries the default.
                defaultValue = R.string.analytics_screen_ordered_recipes
            },
        )

    @Composable
    override fun DestinationScope<OrderedMealsScreenDestinationNavArgs>.Content() {
        OrderedMealsScreen(orderNumber = navArgs.orderNumber, navigator = destinationsNavigator)
    }

    /**
     * Named arguments keep the mapping right whatever order the args class declares its fields in;
     * a missing value throws.
     */
    override fun argsFrom(bundle: Bundle?): OrderedMealsScreenDestinationNavArgs = OrderedMealsScreenDestinationNavArgs(
        orderNumber = stringNavType.safeGet(bundle, "orderNumber")
            ?: throw RuntimeException("'orderNumber' argument is mandatory, but was not present!"),
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): OrderedMealsScreenDestinationNavArgs = OrderedMealsScreenDestinationNavArgs(
        orderNumber = stringNavType.get(savedStateHandle, "orderNumber")
            ?: throw RuntimeException("'orderNumber' argument is mandatory, but was not present!"),
        screenName = intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "OrderedMealsDestination"
}
