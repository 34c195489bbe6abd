/*
 * Routes to the notification permission prompt with a required isFullScreen flag written as a
 * query parameter. invoke encodes the flag, the arguments list declares its type, and argsFrom
 * turns it back into NotificationsPermissionNavArgs for Content.
 */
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
import no.norsatix.tienda.feature.notifications.permission.NotificationPermissionScreen

/**
 * Unlike the language picker's flag, this one has no default, so every caller must pass it.
 */
data class NotificationsPermissionNavArgs(
    val isFullScreen: Boolean,
)

/**
 * The prompt asking for the notification permission: [NotificationPermissionScreen].
 */
object NotificationsPermissionDestination : TypedDestinationSpec<NotificationsPermissionNavArgs> {

    override fun invoke(navArgs: NotificationsPermissionNavArgs): Direction = with(navArgs) {
        invoke(isFullScreen)
    }

    operator fun invoke(
        isFullScreen: Boolean,
    ): Direction = Direction("$baseRoute?isFullScreen=${booleanNavType.serializeValue(isFullScreen)}")

    override val baseRoute = "notification_permission_screen"

    /**
     * The flag sits in the query yet has no defaultValue in arguments, so if the value is absent,
     * argsFrom throws rather than assuming false.
     */
    override val route = "$baseRoute?isFullScreen={isFullScreen}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("isFullScreen") {
                type = booleanNavType
            },
        )

    @Composable
    override fun DestinationScope<NotificationsPermissionNavArgs>.Content() {
        // Positional destructuring: a new first field in the args class would bind here instead.
        val (isFullScreen) = navArgs
        NotificationPermissionScreen(
            navigator = destinationsNavigator,
            isFullScreen = isFullScreen,
        )
    }

    /**
     * Both argsFrom variants throw on a missing flag instead of falling back.
     */
    override fun argsFrom(bundle: Bundle?): NotificationsPermissionNavArgs = NotificationsPermissionNavArgs(
        isFullScreen = booleanNavType.safeGet(bundle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): NotificationsPermissionNavArgs = NotificationsPermissionNavArgs(
        isFullScreen = booleanNavType.get(savedStateHandle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "NotificationsPermissionDestination"
}
