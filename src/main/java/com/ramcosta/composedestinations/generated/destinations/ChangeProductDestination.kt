/*
 * Describes the alternative-product picker as a destination with a required ProductToBeChanged in
 * the path and an optional analytics string resource id in the query. Only the navArgs form of
 * invoke exists, so callers build ChangeProductNavArgs. productToBeChangedNavType turns the
 * product into route text and back. Content passes only the product and the navigator to
 * ChangeProductScreen.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.productToBeChangedNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.ProductToBeChanged
import no.norsatix.tienda.feature.products.changeproduct.ChangeProductScreen

data class ChangeProductNavArgs(
    val product: ProductToBeChanged,
    val actionName: Int = R.string.analytics_screen_change_product,
)

/**
 * The picker of an alternative product: [ChangeProductScreen]. The route is the one
 * ProductNavigation.changeProduct builds.
 */
object ChangeProductDestination : TypedDestinationSpec<ChangeProductNavArgs> {

    override fun invoke(navArgs: ChangeProductNavArgs): Direction = with(navArgs) {
        // With an id of 42 the direction is change_product_screen/ followed by the product's
        // serialized form, then ?actionName=42.
        Direction("$baseRoute/${productToBeChangedNavType.serializeValue(product)}?actionName=${intNavType.serializeValue(actionName)}")
    }

    override val baseRoute = "change_product_screen"

    override val route = "$baseRoute/{product}?actionName={actionName}"

    /**
     * product has no default, so a route missing it does not match; actionName falls back to the
     * change-product analytics id.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("product") { type = productToBeChangedNavType },
            navArgument("actionName") {
                type = intNavType
                defaultValue = R.string.analytics_screen_change_product
            },
        )

    @Composable
    override fun DestinationScope<ChangeProductNavArgs>.Content() {
        ChangeProductScreen(productToBeChanged = navArgs.product, navigator = destinationsNavigator)
    }

    /**
     * Unlike most readers here, a missing actionName falls back to the default instead of
     * throwing; only a missing product throws. The SavedStateHandle overload behaves the same.
     */
    override fun argsFrom(bundle: Bundle?): ChangeProductNavArgs = ChangeProductNavArgs(
        product = productToBeChangedNavType.safeGet(bundle, "product")
            ?: throw RuntimeException("'product' argument is mandatory, but was not present!"),
        actionName = intNavType.safeGet(bundle, "actionName") ?: R.string.analytics_screen_change_product,
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): ChangeProductNavArgs = ChangeProductNavArgs(
        product = productToBeChangedNavType.get(savedStateHandle, "product")
            ?: throw RuntimeException("'product' argument is mandatory, but was not present!"),
        actionName = intNavType.get(savedStateHandle, "actionName") ?: R.string.analytics_screen_change_product,
    )

    override fun toString(): String = "ChangeProductDestination"
}
