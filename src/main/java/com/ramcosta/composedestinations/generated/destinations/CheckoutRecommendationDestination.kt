/*
 * Registers the checkout recommendations screen under a fixed route, so the object itself is the
 * direction to navigate to. Content gives the screen the scope's navigator so it can move on.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.checkout.CheckoutRecommendationsScreen

/**
 * The products recommended before checkout: [CheckoutRecommendationsScreen]. It has no arguments.
 */
object CheckoutRecommendationDestination : DirectionDestinationSpec {

    override val baseRoute = "checkout_recommendation_screen"

    /**
     * With no arguments there are no placeholders, so matching a route and building one both use
     * baseRoute unchanged.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        CheckoutRecommendationsScreen(navigator = destinationsNavigator)
    }

    override fun toString(): String = "CheckoutRecommendationDestination"
}
