/*
 * Registers the debug menu screen under the fixed route "debug_screen". The object acts as its own
 * direction, and Content renders the screen with the scope's navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.DebugScreen

/**
 * The debug menu (the profile's Debug button, `Navigation.Destination.Debug`): [DebugScreen].
 */
object DebugDestination : DirectionDestinationSpec {

    override val baseRoute = "debug_screen"

    /**
     * No arguments, so the route is baseRoute as is.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        DebugScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString(): String = "DebugDestination"
}
