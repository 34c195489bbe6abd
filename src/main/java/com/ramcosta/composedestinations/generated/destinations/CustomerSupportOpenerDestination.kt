/*
 * Registers the customer support opener screen under the fixed route
 * "customer_support_opener_screen". With no arguments, the object serves as its own direction, and
 * Content passes the scope's navigator to the screen.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.support.CustomerSupportOpenerScreen

/** The customer support chat: [CustomerSupportOpenerScreen], opened by the OpenCustomerService action. */
object CustomerSupportOpenerDestination : DirectionDestinationSpec {
    override val baseRoute = "customer_support_opener_screen"
    /**
     * Without placeholders, the route used for matching equals baseRoute.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        CustomerSupportOpenerScreen(navigator = destinationsNavigator)
    }

    override fun toString(): String = "CustomerSupportOpenerDestination"
}
