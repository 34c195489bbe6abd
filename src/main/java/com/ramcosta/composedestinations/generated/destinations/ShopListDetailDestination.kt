/*
 * Describes the shop list detail destination. It takes a ShopListParam in the path and an optional
 * analytics screen resource id in the query string. invoke builds the route, arguments gives the
 * graph the matching nav types and the default for analyticsScreen, and both argsFrom methods read
 * the values back. Content also wires results: the screen can send a Boolean back to whichever
 * entry opened it, and it receives Boolean results sent back from DinnerBuilderDestination.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.shopListParamNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.scope.resultRecipient
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.feature.shoplist.ShopListDetailScreen

/**
 * The default analyticsScreen here is the same resource id used in invoke and in arguments. All
 * three must agree.
 */
data class ShopListDetailNavArgs(
    val param: ShopListParam,
    val analyticsScreen: Int = R.string.analytics_screen_shop_list_detail,
)

/**
 * A shop list's detail: [ShopListDetailScreen]. Returns true to its opener when the list changed.
 */
object ShopListDetailDestination : TypedDestinationSpec<ShopListDetailNavArgs> {

    override fun invoke(navArgs: ShopListDetailNavArgs): Direction = with(navArgs) {
        invoke(param, analyticsScreen)
    }

    /**
     * Example: invoke(param) builds "shop_list_detail_screen/<encoded param>?analyticsScreen=<id
     * of analytics_screen_shop_list_detail>".
     */
    operator fun invoke(
        param: ShopListParam,
        analyticsScreen: Int = R.string.analytics_screen_shop_list_detail,
    ): Direction = Direction(
        "$baseRoute/${shopListParamNavType.serializeValue(param)}?analyticsScreen=${intNavType.serializeValue(analyticsScreen)}",
    )

    override val baseRoute = "shop_list_detail_screen"

    /**
     * param sits in the path and is required. analyticsScreen is a query parameter, so routes
     * built without it fall back to the declared default.
     */
    override val route = "$baseRoute/{param}?analyticsScreen={analyticsScreen}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("param") {
                type = shopListParamNavType
            },
            navArgument("analyticsScreen") {
                type = intNavType
                defaultValue = R.string.analytics_screen_shop_list_detail
            },
        )

    @Composable
    override fun DestinationScope<ShopListDetailNavArgs>.Content() {
        val (param, analyticsScreen) = navArgs
        // resultBackNavigator sends a Boolean to the previous entry. resultRecipient listens for
        // Boolean results from DinnerBuilderDestination, which the screen gets as
        // reloadNeedFromDinner.
        ShopListDetailScreen(
            param = param,
            navigator = destinationsNavigator,
            resultNavigator = resultBackNavigator<Boolean>(booleanNavType),
            reloadNeedFromDinner = resultRecipient<DinnerBuilderDestination, Boolean>(booleanNavType),
            analyticsScreen = analyticsScreen,
        )
    }

    /**
     * Throws RuntimeException when either key is absent or null, so a missing value is reported
     * rather than silently replaced.
     */
    override fun argsFrom(bundle: Bundle?): ShopListDetailNavArgs = ShopListDetailNavArgs(
        param = shopListParamNavType.safeGet(bundle, "param")
            ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
        analyticsScreen = intNavType.safeGet(bundle, "analyticsScreen")
            ?: throw RuntimeException("'analyticsScreen' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Reads the same two keys from a SavedStateHandle, so a view model sees what Content receives.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): ShopListDetailNavArgs = ShopListDetailNavArgs(
        param = shopListParamNavType.get(savedStateHandle, "param")
            ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
        analyticsScreen = intNavType.get(savedStateHandle, "analyticsScreen")
            ?: throw RuntimeException("'analyticsScreen' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "ShopListDetailDestination"
}
