/*
 * Maps the loyalty screen to a fixed route with no arguments and hands it only the destinations
 * navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.loyalty.ui.LoyaltyScreen

/**
 * The user's perks (a benefits link): [LoyaltyScreen]. It has no arguments.
 */
object LoyaltyDestination : DirectionDestinationSpec {

    override val baseRoute = "loyalty_screen"

    /**
     * With nothing to encode, the route is the base route unchanged and a direction to it is that
     * string alone.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        LoyaltyScreen(
            navigator = destinationsNavigator,
        )
    }

    override fun toString(): String = "LoyaltyDestination"
}
