/*
 * Defines the product search destination, whose two optional arguments, a SearchParam and an
 * analytics resource ID, both travel in the query joined with &. Missing values fall back to
 * SearchParam() and to the categories screen ID. Content hands SearchScreen a result navigator
 * typed to ProductListItem.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.productListItemNavType
import com.ramcosta.composedestinations.generated.navtype.searchParamNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.SearchParam
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.feature.search.SearchScreen

/**
 * Content destructures param and then screenName by position, so the field order is fixed.
 */
data class SearchNavArgs(
    val param: SearchParam = SearchParam(),
    val screenName: Int = R.string.analytics_screen_categories,
)

/**
 * Product search: [SearchScreen]. Both arguments are optional; a picked product goes back to the
 * opener as its result.
 */
object SearchDestination : TypedDestinationSpec<SearchNavArgs> {

    override fun invoke(navArgs: SearchNavArgs): Direction = with(navArgs) {
        invoke(param, screenName)
    }

    /**
     * For example, invoke() gives "search_screen?param=" with searchParamNavType's text for
     * SearchParam(), then "&screenName=" with the categories screen ID.
     */
    operator fun invoke(
        param: SearchParam = SearchParam(),
        screenName: Int = R.string.analytics_screen_categories,
    ): Direction = Direction(
        "$baseRoute?param=${searchParamNavType.serializeValue(param)}" +
            "&screenName=${intNavType.serializeValue(screenName)}",
    )

    override val baseRoute = "search_screen"

    override val route = "$baseRoute?param={param}&screenName={screenName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("param") {
                type = searchParamNavType
                // nullable lets the route carry no usable param. argsFrom then substitutes
                // SearchParam(), so the screen never gets null.
                nullable = true
            },
            navArgument("screenName") {
                type = intNavType
                defaultValue = R.string.analytics_screen_categories
            },
        )

    @Composable
    override fun DestinationScope<SearchNavArgs>.Content() {
        val (param, screenName) = navArgs
        SearchScreen(
            resultNavigator = resultBackNavigator<ProductListItem?>(productListItemNavType).let {
                @Suppress("UNCHECKED_CAST")
                it as com.ramcosta.composedestinations.result.ResultBackNavigator<ProductListItem>
            },
            navigator = destinationsNavigator,
            screenName = screenName,
            param = param,
        )
    }

    /**
     * param never throws, because it defaults to SearchParam(). screenName throws only if neither
     * a value nor the declared default reached the bundle.
     */
    override fun argsFrom(bundle: Bundle?): SearchNavArgs = SearchNavArgs(
        param = searchParamNavType.safeGet(bundle, "param") ?: SearchParam(),
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): SearchNavArgs = SearchNavArgs(
        param = searchParamNavType.get(savedStateHandle, "param") ?: SearchParam(),
        screenName = intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "SearchDestination"
}
