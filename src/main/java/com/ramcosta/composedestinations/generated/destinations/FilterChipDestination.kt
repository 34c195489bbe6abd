/*
 * Binds the filter chip page of the design gallery to the fixed route "filter_chip_screen". The
 * object doubles as its own direction, and Content renders the page with the scope's navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.datadisplay.FilterChipScreen

/**
 * The design gallery's Filter chip page: [FilterChipScreen].
 */
object FilterChipDestination : DirectionDestinationSpec {

    override val baseRoute = "filter_chip_screen"

    /**
     * No arguments, so the route is baseRoute.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        FilterChipScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString(): String = "FilterChipDestination"
}
