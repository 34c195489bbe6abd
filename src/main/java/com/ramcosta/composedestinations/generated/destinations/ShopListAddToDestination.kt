/*
 * Describes the destination that manages one product's membership in the user's lists, identified
 * by an Int product id in the route path. invoke turns the id into a path segment with intNavType,
 * and the graph parses it back under "productId". argsFrom rebuilds ShopListAddToNavArgs from a
 * Bundle or a SavedStateHandle, and Content passes the id and the navigator to
 * ShoplistAddToScreen.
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
import no.norsatix.tienda.feature.shoplist.ShoplistAddToScreen

data class ShopListAddToNavArgs(
    val productId: Int,
)

/**
 * Adds the product [ShopListAddToNavArgs.productId] to the user's product lists or takes it out of them:
 * [ShoplistAddToScreen].
 */
object ShopListAddToDestination : TypedDestinationSpec<ShopListAddToNavArgs> {

    override fun invoke(navArgs: ShopListAddToNavArgs): Direction = invoke(navArgs.productId)

    /**
     * Example: invoke(42) builds "shop_list_add_to_screen/42", and the {productId} placeholder in
     * route yields 42 back.
     */
    operator fun invoke(productId: Int): Direction = Direction("$baseRoute/${intNavType.serializeValue(productId)}")

    override val baseRoute = "shop_list_add_to_screen"

    /**
     * The id is a path segment with no default, so a route without an id does not reach this
     * screen.
     */
    override val route = "$baseRoute/{productId}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("productId") {
                type = intNavType
            },
        )

    @Composable
    override fun DestinationScope<ShopListAddToNavArgs>.Content() {
        ShoplistAddToScreen(
            productId = navArgs.productId,
            navigator = destinationsNavigator,
        )
    }

    /**
     * Throws RuntimeException when "productId" is absent or null, because there is no default id
     * to fall back on.
     */
    override fun argsFrom(bundle: Bundle?): ShopListAddToNavArgs = ShopListAddToNavArgs(
        productId = intNavType.safeGet(bundle, "productId")
            ?: throw RuntimeException("'productId' argument is mandatory, but was not present!"),
    )

    /**
     * Reads the same key from a SavedStateHandle, so a view model sees the id that Content uses.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): ShopListAddToNavArgs = ShopListAddToNavArgs(
        productId = intNavType.get(savedStateHandle, "productId")
            ?: throw RuntimeException("'productId' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "ShopListAddToDestination"
}
