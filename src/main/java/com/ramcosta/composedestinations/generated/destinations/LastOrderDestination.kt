/*
 * Routes to one earlier order. The order number is a required path segment and an analytics
 * screen-name string resource id is an optional query parameter. invoke encodes both, arguments
 * tells the navigation layer how to decode them, and argsFrom rebuilds LastOrderNavArgs from a
 * Bundle or a SavedStateHandle before Content hands the order number to the screen.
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
import no.norsatix.tienda.feature.lastorder.ui.LastOrderScreen

data class LastOrderNavArgs(
    val orderNumber: String,
    val screenName: Int = R.string.analytics_screen_use_last_order,
)

/**
 * An earlier order offered to order again: [LastOrderScreen].
 */
object LastOrderDestination : TypedDestinationSpec<LastOrderNavArgs> {

    override fun invoke(navArgs: LastOrderNavArgs): Direction = with(navArgs) {
        invoke(orderNumber, screenName)
    }

    /**
     * With the default, LastOrderDestination("123") gives last_order_screen/ followed by the
     * encoded "123", then ?screenName= and the serialized resource id.
     */
    operator fun invoke(
        orderNumber: String,
        screenName: Int = R.string.analytics_screen_use_last_order,
    ): Direction = Direction(
        "$baseRoute/${stringNavType.serializeValue("orderNumber", orderNumber)}?screenName=${intNavType.serializeValue(screenName)}",
    )

    override val baseRoute = "last_order_screen"

    /**
     * orderNumber sits in the path, so a route lacking it does not match; screenName may be
     * dropped and then takes the default from arguments.
     */
    override val route = "$baseRoute/{orderNumber}?screenName={screenName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("orderNumber") {
                type = stringNavType
            },
            navArgument("screenName") {
                type = intNavType
                // Keep this equal to the defaults in LastOrderNavArgs and invoke so every way in
                // carries the same id.
                defaultValue = R.string.analytics_screen_use_last_order
            },
        )

    @Composable
    override fun DestinationScope<LastOrderNavArgs>.Content() {
        LastOrderScreen(
            orderNumber = navArgs.orderNumber,
            navigator = destinationsNavigator,
        )
    }

    /**
     * Both lookups throw instead of defaulting; screenName throws only if its declared default did
     * not reach the bundle either.
     */
    override fun argsFrom(bundle: Bundle?): LastOrderNavArgs = LastOrderNavArgs(
        orderNumber = stringNavType.safeGet(bundle, "orderNumber")
            ?: throw RuntimeException("'orderNumber' argument is mandatory, but was not present!"),
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Applies the same rules as the Bundle version to state restored through a SavedStateHandle.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): LastOrderNavArgs = LastOrderNavArgs(
        orderNumber = stringNavType.get(savedStateHandle, "orderNumber")
            ?: throw RuntimeException("'orderNumber' argument is mandatory, but was not present!"),
        screenName = intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "LastOrderDestination"
}
