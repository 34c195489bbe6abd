package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.orderDetails.complaints.SelectRefundOptionScreen

/**
 * The complaint's last step: [SelectRefundOptionScreen]. It has no arguments: the complaint is
 * held by the shared ComplaintUseCase.
 */
object SelectRefundOptionScreenDestination : DirectionDestinationSpec {

    override val baseRoute = "select_refund_option_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SelectRefundOptionScreen(
            navigator = destinationsNavigator,
        )
    }

    override fun toString(): String = "SelectRefundOptionScreenDestination"
}
