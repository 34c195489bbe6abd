/*
 * Routes to a product page with one custom-typed argument, anchor. invoke writes it into a single
 * path segment through productParamNavType, and the same type declared in arguments parses it
 * back. argsFrom rebuilds ProductDetailNavArgs from a Bundle or SavedStateHandle, and Content then
 * hands it to ProductDetailScreen as param, together with the scope's navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.productParamNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.feature.products.detail.ProductDetailScreen

data class ProductDetailNavArgs(
    val anchor: ProductParam,
)

/**
 * A product's page: [ProductDetailScreen]. Its one argument is the product to show; the route is
 * the one ProductNavigation.productDetail builds.
 */
object ProductDetailDestination : TypedDestinationSpec<ProductDetailNavArgs> {

    override fun invoke(navArgs: ProductDetailNavArgs): Direction = with(navArgs) {
        invoke(anchor)
    }

    /**
     * The Direction built here and the anchor argument declaration must use the same nav type, or
     * the segment written here cannot be parsed back.
     */
    operator fun invoke(
        anchor: ProductParam,
    ): Direction = Direction("$baseRoute/${productParamNavType.serializeValue(anchor)}")

    override val baseRoute = "product_detail_screen"

    override val route = "$baseRoute/{anchor}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("anchor") {
                type = productParamNavType
            },
        )

    @Composable
    override fun DestinationScope<ProductDetailNavArgs>.Content() {
        // Destructuring is positional, so a field added before anchor would change what this line
        // binds.
        val (anchor) = navArgs
        ProductDetailScreen(
            param = anchor,
            navigator = destinationsNavigator,
        )
    }

    /**
     * anchor has no default, so a null bundle or a missing key throws rather than opening an empty
     * page.
     */
    override fun argsFrom(bundle: Bundle?): ProductDetailNavArgs = ProductDetailNavArgs(
        anchor = productParamNavType.safeGet(bundle, "anchor")
            ?: throw RuntimeException("'anchor' argument is mandatory, but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): ProductDetailNavArgs = ProductDetailNavArgs(
        anchor = productParamNavType.get(savedStateHandle, "anchor")
            ?: throw RuntimeException("'anchor' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "ProductDetailDestination"
}
