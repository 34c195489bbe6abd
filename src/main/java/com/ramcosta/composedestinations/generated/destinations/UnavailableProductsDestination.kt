/*
 * Registers the unavailable-products screen with one optional Int argument, screenName. Outgoing
 * navigation builds a Direction by appending "?screenName=<value>" to the base route. The host
 * matches incoming routes against the pattern with a {screenName} placeholder and fills in the
 * declared default when the query is absent. Content reads the typed arguments and passes them to
 * the screen, and the two argsFrom overloads rebuild those arguments from a Bundle or a
 * SavedStateHandle.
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
import no.norsatix.tienda.feature.cart.unavailableProducts.UnavailableProductsScreen

/**
 * The default equals the one in the argument declaration, so a Direction built without a value and
 * a route without the query give the screen the same id.
 */
data class UnavailableProductsNavArgs(
    val screenName: Int = R.string.analytics_screen_unavailable_products,
)

/**
 * The cart products that can't be delivered: [UnavailableProductsScreen].
 */
object UnavailableProductsDestination : TypedDestinationSpec<UnavailableProductsNavArgs> {

    /**
     * Delegates to the operator below so that both ways of navigating build the same route string.
     */
    override fun invoke(navArgs: UnavailableProductsNavArgs): Direction = with(navArgs) {
        invoke(screenName)
    }

    /**
     * For example, invoke() yields "unavailable_products_screen?screenName=" followed by the
     * resource id as serialized by intNavType.
     */
    operator fun invoke(
        screenName: Int = R.string.analytics_screen_unavailable_products,
    ): Direction = Direction("$baseRoute?screenName=${intNavType.serializeValue(screenName)}")

    override val baseRoute = "unavailable_products_screen"

    override val route = "$baseRoute?screenName={screenName}"

    /**
     * A query parameter with a default, so the host still supplies the id when a route leaves it
     * out; this list is rebuilt on every read.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("screenName") {
                type = intNavType
                defaultValue = R.string.analytics_screen_unavailable_products
            },
        )

    @Composable
    override fun DestinationScope<UnavailableProductsNavArgs>.Content() {
        val (screenName) = navArgs
        UnavailableProductsScreen(
            navigator = destinationsNavigator,
            screenName = screenName,
        )
    }

    /**
     * Reads the key through intNavType; if that yields null, it throws instead of falling back to
     * the default.
     */
    override fun argsFrom(bundle: Bundle?): UnavailableProductsNavArgs = UnavailableProductsNavArgs(
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): UnavailableProductsNavArgs = UnavailableProductsNavArgs(
        screenName = intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "UnavailableProductsDestination"
}
