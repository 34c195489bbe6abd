/*
 * Maps the next-week slot reservation sheet to a fixed route with no arguments and passes it only
 * the destinations navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.slotReservation.NextWeekSlotReservationBottomSheet

/**
 * The sheet that reserves one of next week's delivery slots: [NextWeekSlotReservationBottomSheet]. It has no arguments.
 */
object NextWeekSlotReservationDestination : DirectionDestinationSpec {

    override val baseRoute = "next_week_slot_reservation_bottom_sheet"

    /**
     * With no arguments, the route equals the base route, and any direction to this destination is
     * exactly that string.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        NextWeekSlotReservationBottomSheet(navigator = destinationsNavigator)
    }

    override fun toString(): String = "NextWeekSlotReservationDestination"
}
