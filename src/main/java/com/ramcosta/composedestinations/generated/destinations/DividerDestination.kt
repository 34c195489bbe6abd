/*
 * Binds the divider page of the design gallery to the fixed route "divider_screen". The object
 * acts as its own direction, and Content renders the page with the scope's navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.datadisplay.DividerScreen

/**
 * The design gallery's Divider page: [DividerScreen].
 */
object DividerDestination : DirectionDestinationSpec {

    override val baseRoute = "divider_screen"

    /**
     * No placeholders, so the route is baseRoute.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        DividerScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString(): String = "DividerDestination"
}
