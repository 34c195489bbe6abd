/*
 * Registers the design gallery screen under the fixed route "design_screen". The object doubles as
 * its own direction, and Content renders the gallery with the scope's navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.DesignScreen

/**
 * The design gallery (`/android_native/design`, the debug menu's Kolibri components row): [DesignScreen].
 */
object DesignDestination : DirectionDestinationSpec {

    override val baseRoute = "design_screen"

    /**
     * No arguments, so the route equals baseRoute.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        DesignScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString(): String = "DesignDestination"
}
