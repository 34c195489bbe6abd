/*
 * Registers the debug menu's change version dialog under a fixed route with no arguments. Its
 * DestinationStyle shows it as a dialog rather than as a full screen.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.dialogs.ChangeVersionDialog

/**
 * The debug menu's change version dialog (`/android_native/change_version`, support's `NI`): [ChangeVersionDialog].
 */
object ChangeVersionDestination : DirectionDestinationSpec {

    override val baseRoute = "change_version_dialog"

    override val route = baseRoute

    /**
     * Dialog.Default applies the library's default dialog settings; without this override the
     * destination uses the regular screen style.
     */
    override val style: DestinationStyle = DestinationStyle.Dialog.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        ChangeVersionDialog(navigator = destinationsNavigator)
    }

    override fun toString(): String = "ChangeVersionDestination"
}
