/*
 * Registers the feature flag settings screen under the fixed route "feature_flag_setting_screen".
 * The object is its own direction, and Content passes the scope's navigator to the screen.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.featureflag.FeatureFlagSettingScreen

/**
 * The debug settings of the feature flags (`/android_native/feature_flag`): [FeatureFlagSettingScreen].
 */
object FeatureFlagSettingDestination : DirectionDestinationSpec {

    override val baseRoute = "feature_flag_setting_screen"

    /**
     * No placeholders, so the route and baseRoute are identical.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        FeatureFlagSettingScreen(
            navigator = destinationsNavigator,
        )
    }

    override fun toString(): String = "FeatureFlagSettingDestination"
}
