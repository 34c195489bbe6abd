/*
 * Registers the bottle deposits screen under a fixed route with no arguments; Content renders
 * BottleDepositScreen with the destinations navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.bottleDeposits.view.BottleDepositScreen

/**
 * The user's bottle deposits (a bottle deposits link): [BottleDepositScreen]. It has no arguments.
 */
object BottleDepositsDestination : DirectionDestinationSpec {

    /**
     * Route and base route are the same because no argument is appended.
     */
    override val baseRoute = "bottle_deposit_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        BottleDepositScreen(
            navigator = destinationsNavigator,
        )
    }

    override fun toString(): String = "BottleDepositsDestination"
}
