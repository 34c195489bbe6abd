package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton

/**
 * The feature components gallery's App Icon Picker row. The source holds nothing of the picker
 * (no screen, no icons to pick), so the destination is its plainest: a titled page with back.
 */
object AppIconPickerDestination : DirectionDestinationSpec {

    override val baseRoute = "app_icon_picker_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        TiendaToolBarWithBackButton(onBackPressed = { destinationsNavigator.popBackStack() }, title = "App Icon Picker")
    }

    override fun toString(): String = "AppIconPickerDestination"
}
