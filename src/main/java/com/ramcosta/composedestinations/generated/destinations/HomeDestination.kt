/*
 * Opens the home tab with one optional Int, an analytics screen-name resource id, passed as the
 * query parameter "screenName". invoke builds the route, and the navArgument declares its decoder
 * and default. Content passes the value and the scope's navigator to HomeScreen, and the argsFrom
 * overloads read it back from a Bundle or a SavedStateHandle.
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
import no.norsatix.tienda.feature.home.HomeScreen

/**
 * The default R.string.analytics_screen_home is repeated in invoke and in the navArgument. All
 * three must stay equal so that every way of reaching the screen reports the same name.
 */
data class HomeNavArgs(
    val screenName: Int = R.string.analytics_screen_home,
)

/**
 * The home tab: [HomeScreen]. Its one argument, the analytics screen name, is optional.
 */
object HomeDestination : TypedDestinationSpec<HomeNavArgs> {

    override fun invoke(navArgs: HomeNavArgs): Direction = with(navArgs) {
        invoke(screenName)
    }

    operator fun invoke(
        screenName: Int = R.string.analytics_screen_home,
    ): Direction = Direction("$baseRoute?screenName=${intNavType.serializeValue(screenName)}")

    override val baseRoute = "home_screen"

    override val route = "$baseRoute?screenName={screenName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("screenName") {
                type = intNavType
                defaultValue = R.string.analytics_screen_home
            },
        )

    @Composable
    override fun DestinationScope<HomeNavArgs>.Content() {
        val (screenName) = navArgs
        HomeScreen(
            navigator = destinationsNavigator,
            screenName = screenName,
        )
    }

    /**
     * There is no fallback: a missing value throws, relying on the declared default already being
     * in the arguments.
     */
    override fun argsFrom(bundle: Bundle?): HomeNavArgs = HomeNavArgs(
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): HomeNavArgs = HomeNavArgs(
        screenName = intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "HomeDestination"
}
