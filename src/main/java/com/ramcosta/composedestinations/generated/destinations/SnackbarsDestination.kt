/*
 * Registers the snackbar preview screen as a destination with no arguments; its content opens that
 * screen with the current navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.feature.SnackbarPreviewScreen

/**
 * The feature components gallery's Snackbars row: [SnackbarPreviewScreen].
 */
object SnackbarsDestination : DirectionDestinationSpec {

    override val baseRoute = "snackbars_screen"

    /**
     * With no arguments the route pattern equals the base route, so this object can itself be the
     * path that is navigated to.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SnackbarPreviewScreen(navigator = destinationsNavigator)
    }

    override fun toString(): String = "SnackbarsDestination"
}
