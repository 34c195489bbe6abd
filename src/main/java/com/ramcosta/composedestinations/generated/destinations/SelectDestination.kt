/*
 * Registers the design gallery's select page as a destination with no arguments. Its Content gives
 * SelectScreen the scope's navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.forms.SelectScreen

/**
 * The design gallery's Select page: [SelectScreen].
 */
object SelectDestination : DirectionDestinationSpec {

    override val baseRoute = "select_screen"

    /**
     * With no arguments, the route equals the base route.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SelectScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString(): String = "SelectDestination"
}
