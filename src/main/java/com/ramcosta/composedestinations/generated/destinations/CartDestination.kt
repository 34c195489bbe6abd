/*
 * Describes the cart tab as a destination with one optional query argument, the string resource id
 * used as the analytics screen name. invoke builds the route, arguments declares the int type and
 * its default, argsFrom reads the id back from a Bundle or SavedStateHandle, and Content passes it
 * to CartScreen. The key screenName appears in the route, the argument list and both readers, so
 * all must change together.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.feature.cart.ui.CartScreen

data class CartNavArgs(
    val screenName: Int = R.string.analytics_screen_cart,
)

/**
 * The cart tab: [CartScreen]. Its one argument, the analytics screen name, is optional.
 */
object CartDestination : TypedDestinationSpec<CartNavArgs> {

    override fun invoke(navArgs: CartNavArgs): Direction = with(navArgs) {
        invoke(screenName)
    }

    /**
     * With an id of 42 the direction is cart_screen?screenName=42; with no argument the cart's own
     * analytics id is written instead.
     */
    operator fun invoke(
        screenName: Int = R.string.analytics_screen_cart,
    ): Direction = Direction("$baseRoute?screenName=${intNavType.serializeValue(screenName)}")

    override val baseRoute = "cart_screen"

    override val route = "$baseRoute?screenName={screenName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("screenName") {
                type = intNavType
                // Matches the data class default, so both entry paths agree.
                defaultValue = R.string.analytics_screen_cart
            },
        )

    @Composable
    override fun DestinationScope<CartNavArgs>.Content() {
        val (screenName) = navArgs
        CartScreen(
            navigator = destinationsNavigator,
            screenName = screenName,
        )
    }

    /**
     * Throws if the key is absent rather than using the default; the SavedStateHandle overload
     * does the same.
     */
    override fun argsFrom(bundle: Bundle?): CartNavArgs = CartNavArgs(
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): CartNavArgs = CartNavArgs(
        screenName = intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "CartDestination"
}
