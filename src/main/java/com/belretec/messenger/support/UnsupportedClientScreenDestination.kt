package com.belretec.messenger.support

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import no.norsatix.tienda.feature.unsupported.UnsupportedClientScreen

object UnsupportedClientScreenDestination : DestinationBase(), ScreenViewModel {

    override val baseRoute: String = "unsupported_client_screen"

    override val arguments: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("isFullScreen") {
                    type = NavType.BoolType
                    nullable = false
                },
            )

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override fun argsFrom(bundle: Bundle?): UnsupportedClientScreenArgs {
        // A missing bundle or key is treated as an error rather than a default, because the
        // argument is declared non-nullable and has no default value.
        val isFullScreen = BooleanNavType.fromBundle(bundle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!")
        return UnsupportedClientScreenArgs(isFullScreen)
    }

    /**
     * This query-style template must use the same isFullScreen key that createRoute fills in, so
     * that built routes match this destination.
     */
    override val route: String = "${baseRoute}?isFullScreen={isFullScreen}"

    override operator fun invoke(navArgs: Any): Direction {
        // Only UnsupportedClientScreenArgs is accepted here; any other type fails the cast with a
        // ClassCastException.
        val args = navArgs as UnsupportedClientScreenArgs
        return createRoute(args.isFullScreen)
    }

    fun createRoute(isFullScreen: Boolean): RouteDirection =
        RouteDirection("$baseRoute?isFullScreen=${BooleanNavType.toNavString(isFullScreen)}")

    @Composable
    override fun DestinationScope.Content() {
        val args = navArgs as UnsupportedClientScreenArgs
        UnsupportedClientScreen(
            modifier = modifier(),
            isFullScreen = args.isFullScreen,
        )
    }

    override fun getTypeMap(): TypeMap = DefaultTypeMap

    override fun toString(): String = "UnsupportedClientScreenDestination"
}
