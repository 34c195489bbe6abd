package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.feature.unsupported.UnsupportedClientScreen

data class UpgradeNavArgs(
    val isFullScreen: Boolean,
)

/**
 * The screen asking to upgrade an unsupported client: [UnsupportedClientScreen]. The
 * isFullScreen argument is required; its key is the one the bottom bar binding looks for.
 */
object UpgradeDestination : TypedDestinationSpec<UpgradeNavArgs> {

    override fun invoke(navArgs: UpgradeNavArgs): Direction = with(navArgs) {
        invoke(isFullScreen)
    }

    operator fun invoke(
        isFullScreen: Boolean,
    ): Direction = Direction("$baseRoute?isFullScreen=${booleanNavType.serializeValue(isFullScreen)}")

    override val baseRoute = "unsupported_client_screen"

    override val route = "$baseRoute?isFullScreen={isFullScreen}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("isFullScreen") {
                type = booleanNavType
            },
        )

    @Composable
    override fun DestinationScope<UpgradeNavArgs>.Content() {
        val (isFullScreen) = navArgs
        UnsupportedClientScreen(
            navigator = destinationsNavigator,
            isFullScreen = isFullScreen,
        )
    }

    override fun argsFrom(bundle: Bundle?): UpgradeNavArgs = UpgradeNavArgs(
        isFullScreen = booleanNavType.safeGet(bundle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): UpgradeNavArgs = UpgradeNavArgs(
        isFullScreen = booleanNavType.get(savedStateHandle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "UpgradeDestination"
}
