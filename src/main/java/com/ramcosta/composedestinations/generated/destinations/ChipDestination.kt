/*
 * Binds the chip page of the design gallery to the fixed route "chip_screen". The object doubles
 * as its own direction, and Content renders the page with the scope's navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.datadisplay.ChipScreen

/**
 * The design gallery's Chip page: [ChipScreen].
 */
object ChipDestination : DirectionDestinationSpec {

    override val baseRoute = "chip_screen"

    /**
     * The route has no placeholders, so it is simply baseRoute.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        ChipScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString(): String = "ChipDestination"
}
