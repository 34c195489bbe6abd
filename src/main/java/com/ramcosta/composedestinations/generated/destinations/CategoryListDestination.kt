/*
 * Describes a product listing as a destination. It takes a required ProductParam in the path plus
 * two optional query values: an analytics string resource id and a full-screen flag.
 * productParamNavType turns the param into route text and back, so the route, the arguments list
 * and both argsFrom overloads must all use the same key names. Content passes all three values to
 * CategoryListScreen. Unlike the barcode destination, isFullScreen defaults to false here.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.productParamNavType
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.feature.products.category.CategoryListScreen

/**
 * param has no default and comes first, so it is the one positional value every caller must give.
 */
data class CategoryListNavArgs(
    val param: ProductParam,
    val screenName: Int = R.string.analytics_screen_categories,
    val isFullScreen: Boolean = false,
)

/**
 * A product listing (category, brand or custom list): [CategoryListScreen]. isFullScreen hides the
 * bottom bar (the key the bottom bar binding reads).
 */
object CategoryListDestination : TypedDestinationSpec<CategoryListNavArgs> {

    override fun invoke(navArgs: CategoryListNavArgs): Direction = with(navArgs) {
        invoke(param, screenName, isFullScreen)
    }

    /**
     * Puts param in the path and the other two values in the query. With a param P, an id of 42
     * and the default flag, the direction is category_list_screen/ followed by P's serialized
     * form, then ?screenName=42&isFullScreen=false.
     */
    operator fun invoke(
        param: ProductParam,
        screenName: Int = R.string.analytics_screen_categories,
        isFullScreen: Boolean = false,
    ): Direction = Direction(
        "$baseRoute/${productParamNavType.serializeValue(param)}?screenName=${intNavType.serializeValue(screenName)}" +
            "&isFullScreen=${booleanNavType.serializeValue(isFullScreen)}",
    )

    override val baseRoute = "category_list_screen"

    /**
     * param sits in the path without a default, so a route lacking it does not match this
     * destination.
     */
    override val route = "$baseRoute/{param}?screenName={screenName}&isFullScreen={isFullScreen}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("param") {
                // Both serializing and parsing a ProductParam go through this custom type.
                type = productParamNavType
            },
            navArgument("screenName") {
                type = intNavType
                defaultValue = R.string.analytics_screen_categories
            },
            navArgument("isFullScreen") {
                type = booleanNavType
                defaultValue = false
            },
        )

    @Composable
    override fun DestinationScope<CategoryListNavArgs>.Content() {
        // Destructures in declaration order: param, screenName, isFullScreen.
        val (param, screenName, isFullScreen) = navArgs
        CategoryListScreen(
            param = param,
            navigator = destinationsNavigator,
            screenName = screenName,
            isFullScreen = isFullScreen,
        )
    }

    /**
     * Reads param first and throws if it is missing, then screenName and isFullScreen, each
     * throwing when absent. The SavedStateHandle overload checks in the same order.
     */
    override fun argsFrom(bundle: Bundle?): CategoryListNavArgs = CategoryListNavArgs(
        param = productParamNavType.safeGet(bundle, "param")
            ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
        isFullScreen = booleanNavType.safeGet(bundle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): CategoryListNavArgs = CategoryListNavArgs(
        param = productParamNavType.get(savedStateHandle, "param")
            ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
        screenName = intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
        isFullScreen = booleanNavType.get(savedStateHandle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "CategoryListDestination"
}
