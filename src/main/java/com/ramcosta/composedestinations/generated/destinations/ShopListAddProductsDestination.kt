/*
 * Describes the product-search destination for a shop list, carrying one ShopListParam in the
 * route path. invoke serializes the param with shopListParamNavType into
 * "shop_list_add_products_screen/<encoded param>". The graph and both argsFrom methods decode it
 * from the key "param", and Content hands it, with the navigator, to ShopListAddProductsScreen.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.shopListParamNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.feature.shoplist.ShopListAddProductsScreen

data class ShopListAddProductsNavArgs(
    val param: ShopListParam,
)

/**
 * Product search that adds the picked products to list param.listId: [ShopListAddProductsScreen].
 */
object ShopListAddProductsDestination : TypedDestinationSpec<ShopListAddProductsNavArgs> {

    override fun invoke(navArgs: ShopListAddProductsNavArgs): Direction = with(navArgs) {
        invoke(param)
    }

    operator fun invoke(
        param: ShopListParam,
    ): Direction = Direction("$baseRoute/${shopListParamNavType.serializeValue(param)}")

    override val baseRoute = "shop_list_add_products_screen"

    /**
     * The param is a required path segment with no default, so a route without it does not match.
     */
    override val route = "$baseRoute/{param}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("param") {
                type = shopListParamNavType
            },
        )

    @Composable
    override fun DestinationScope<ShopListAddProductsNavArgs>.Content() {
        val (param) = navArgs
        ShopListAddProductsScreen(
            param = param,
            navigator = destinationsNavigator,
        )
    }

    /**
     * Throws RuntimeException when "param" is absent or null, because a mandatory path argument
     * has no fallback.
     */
    override fun argsFrom(bundle: Bundle?): ShopListAddProductsNavArgs = ShopListAddProductsNavArgs(
        param = shopListParamNavType.safeGet(bundle, "param")
            ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
    )

    /**
     * Reads the same key from a SavedStateHandle for view models. Keep the key identical to the
     * route placeholder.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): ShopListAddProductsNavArgs = ShopListAddProductsNavArgs(
        param = shopListParamNavType.get(savedStateHandle, "param")
            ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "ShopListAddProductsDestination"
}
