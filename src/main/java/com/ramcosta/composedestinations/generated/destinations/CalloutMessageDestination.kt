/*
 * Registers the design gallery's callout message page under a fixed, argument-free route and
 * renders CalloutMessageScreen with the navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.feedback.CalloutMessageScreen

/**
 * The design gallery's Callout message page (seven variants): [CalloutMessageScreen].
 */
object CalloutMessageDestination : DirectionDestinationSpec {

    /**
     * Changing this string changes the route that any navigation to this object uses.
     */
    override val baseRoute = "callout_message_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        CalloutMessageScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString(): String = "CalloutMessageDestination"
}
