/*
 * Defines a navigation destination that carries one required Boolean, isFullScreen, as a query
 * argument and shows UnsupportedClientScreen with it. invoke and createRoute serialize the flag
 * into a Direction. On arrival, argsFrom reads the flag back from a Bundle or SavedStateHandle,
 * and Content passes it to the screen along with the navigator.
 */
package com.belretec.messenger.support

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType as BooleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.feature.unsupported.UnsupportedClientScreen

data class UnsupportedClientScreenArgs(val isFullScreen: Boolean)

object UnsupportedClientScreenDestination : TypedDestinationSpec<UnsupportedClientScreenArgs> {

    override val baseRoute: String = "unsupported_client_screen"

    /**
     * The argument name here must match the query key used in route and createRoute, and the key
     * read in both argsFrom methods.
     */
    override val arguments: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("isFullScreen") {
                    type = BooleanNavType
                    nullable = false
                },
            )

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override fun argsFrom(bundle: Bundle?): UnsupportedClientScreenArgs {
        // Throws instead of falling back to false when safeGet returns null for the key.
        val isFullScreen = BooleanNavType.safeGet(bundle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!")
        return UnsupportedClientScreenArgs(isFullScreen)
    }

    /**
     * The {isFullScreen} placeholder is the route pattern that navigation matches. createRoute
     * produces the concrete form, such as baseRoute, then ?isFullScreen=, then the serialized
     * Boolean.
     */
    override val route: String = "${baseRoute}?isFullScreen={isFullScreen}"

    override fun argsFrom(savedStateHandle: SavedStateHandle) = UnsupportedClientScreenArgs(
        BooleanNavType.get(savedStateHandle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!"))

    override operator fun invoke(navArgs: UnsupportedClientScreenArgs): Direction {
        val args = navArgs as UnsupportedClientScreenArgs
        return createRoute(args.isFullScreen)
    }

    fun createRoute(isFullScreen: Boolean): Direction =
        Direction("$baseRoute?isFullScreen=${BooleanNavType.serializeValue(isFullScreen)}")

    @Composable
    override fun DestinationScope<UnsupportedClientScreenArgs>.Content() {
        val args = navArgs as UnsupportedClientScreenArgs
        UnsupportedClientScreen(
            navigator = destinationsNavigator,
            isFullScreen = args.isFullScreen,
        )
    }

    override fun toString(): String = "UnsupportedClientScreenDestination"
}
