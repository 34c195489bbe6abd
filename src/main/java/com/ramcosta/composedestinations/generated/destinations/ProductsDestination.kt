/*
 * Defines the products tab destination, whose single optional argument, screenName, is an Android
 * string resource ID rather than text. The value travels as a query parameter. When the route
 * carries none, the declared default fills it; argsFrom reads it back and Content passes it to
 * ProductsMainScreen with the navigator.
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
import no.norsatix.tienda.feature.products.category.ProductsMainScreen

/**
 * Holds a resource ID, not text. The default here, the default in invoke and the declared
 * defaultValue must all name the same R.string entry.
 */
data class ProductsNavArgs(
    val screenName: Int = R.string.analytics_screen_categories,
)

/**
 * The products tab (categories): [ProductsMainScreen]. Its one argument, the analytics screen name, is optional.
 */
object ProductsDestination : TypedDestinationSpec<ProductsNavArgs> {

    override fun invoke(navArgs: ProductsNavArgs): Direction = with(navArgs) {
        invoke(screenName)
    }

    /**
     * For example, invoke() yields "products_main_screen?screenName=" followed by the serialized
     * ID of R.string.analytics_screen_categories.
     */
    operator fun invoke(
        screenName: Int = R.string.analytics_screen_categories,
    ): Direction = Direction("$baseRoute?screenName=${intNavType.serializeValue(screenName)}")

    override val baseRoute = "products_main_screen"

    override val route = "$baseRoute?screenName={screenName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("screenName") {
                type = intNavType
                defaultValue = R.string.analytics_screen_categories
            },
        )

    @Composable
    override fun DestinationScope<ProductsNavArgs>.Content() {
        val (screenName) = navArgs
        ProductsMainScreen(
            navigator = destinationsNavigator,
            screenName = screenName,
        )
    }

    /**
     * The throw is reached only if neither a value nor the default got into the bundle, for
     * example when the bundle is null.
     */
    override fun argsFrom(bundle: Bundle?): ProductsNavArgs = ProductsNavArgs(
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): ProductsNavArgs = ProductsNavArgs(
        screenName = intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "ProductsDestination"
}
