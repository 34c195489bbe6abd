/*
 * Declares a destination that takes no arguments: no nav args are parsed, and its content renders
 * PillScreen with the scope's destinationsNavigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.datadisplay.PillScreen

/**
 * The design gallery's Pill page: [PillScreen].
 */
object PillDestination : DirectionDestinationSpec {

    override val baseRoute = "pill_screen"

    /**
     * With no arguments there are no placeholders to add, so the route is exactly baseRoute,
     * "pill_screen".
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        PillScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString(): String = "PillDestination"
}
