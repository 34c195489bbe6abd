/*
 * Maps the notification settings screen to a fixed route with no arguments and passes it only the
 * destinations navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.notifications.NotificationsScreen

/**
 * The notification settings (a notification settings link): [NotificationsScreen]. It has no arguments.
 */
object NotificationsDestination : DirectionDestinationSpec {

    override val baseRoute = "notifications_screen"

    /**
     * With nothing to encode, the route is just the base route, with no path or query parts.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        NotificationsScreen(
            navigator = destinationsNavigator,
        )
    }

    override fun toString(): String = "NotificationsDestination"
}
