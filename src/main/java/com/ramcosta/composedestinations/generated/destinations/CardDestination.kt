/*
 * Registers the design gallery's Card page under a fixed route with no arguments and renders
 * CardScreen with the destinations navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.datadisplay.CardScreen

/**
 * The design gallery's Card page: [CardScreen].
 */
object CardDestination : DirectionDestinationSpec {

    /**
     * Serves as the whole route because the page takes no arguments.
     */
    override val baseRoute = "card_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        CardScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString(): String = "CardDestination"
}
