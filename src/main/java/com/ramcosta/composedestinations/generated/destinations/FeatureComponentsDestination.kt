/*
 * Registers the feature components gallery under the fixed route "feature_components_screen". The
 * object is its own direction, and Content gives the screen the scope's navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.feature.FeatureComponentsScreen

/**
 * The feature components gallery (the debug menu's Feature components row, support's `Wn0`): [FeatureComponentsScreen].
 */
object FeatureComponentsDestination : DirectionDestinationSpec {

    override val baseRoute = "feature_components_screen"

    /**
     * With no arguments, the pattern used for matching is baseRoute unchanged.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        FeatureComponentsScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString(): String = "FeatureComponentsDestination"
}
