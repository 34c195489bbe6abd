/*
 * Registers the delivery options screen under the fixed route "delivery_options_screen". The
 * object is its own direction, and Content hands the scope's navigator to the screen.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.address.DeliveryAddressOptionsScreen

/**
 * The delivery options (a delivery settings link): [DeliveryAddressOptionsScreen]. It has no arguments.
 */
object DeliveryOptionsDestination : DirectionDestinationSpec {

    override val baseRoute = "delivery_options_screen"

    /**
     * No placeholders, so the pattern and the navigable route are both baseRoute.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        DeliveryAddressOptionsScreen(
            navigator = destinationsNavigator,
        )
    }

    override fun toString(): String = "DeliveryOptionsDestination"
}
