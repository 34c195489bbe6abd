/*
 * Registers the sheet that cancels the reserved delivery slot under a fixed route with no
 * arguments, and renders CancelSlotReservationBottomSheet with the destinations navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.slotReservation.CancelSlotReservationBottomSheet

/**
 * The sheet that cancels the reserved delivery slot: [CancelSlotReservationBottomSheet]. It has no arguments.
 */
object CancelSlotReservationDestination : DirectionDestinationSpec {

    /**
     * Used unchanged as the route, since there is nothing to append.
     */
    override val baseRoute = "cancel_slot_reservation_bottom_sheet"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        CancelSlotReservationBottomSheet(navigator = destinationsNavigator)
    }

    override fun toString(): String = "CancelSlotReservationDestination"
}
