/*
 * Registers the Tip gallery page as a destination with no arguments; its content opens the screen
 * and passes it the current navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.feedback.TipScreen

/**
 * The design gallery's Tip page: [TipScreen].
 */
object TipDestination : DirectionDestinationSpec {

    override val baseRoute = "tip_screen"

    /**
     * A fixed route with no placeholders, so any navigation to "tip_screen" opens this page.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // This screen's parameter is named destinationsNavigator, while the snackbar screen's is
        // navigator.
        TipScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString(): String = "TipDestination"
}
