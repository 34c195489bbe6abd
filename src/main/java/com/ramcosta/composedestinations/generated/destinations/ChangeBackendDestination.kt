/*
 * Registers the debug menu's change backend dialog under a fixed route with no arguments. Its
 * dialog style makes Navigation show the content in a dialog window over the current screen
 * instead of replacing it.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.dialogs.ChangeBackendDialog

/**
 * The debug menu's change backend dialog (`/android_native/change_backend`, support's `uI`): [ChangeBackendDialog].
 */
object ChangeBackendDestination : DirectionDestinationSpec {

    override val baseRoute = "change_backend_dialog"

    override val route = baseRoute

    /**
     * Dialog.Default applies the library's default dialog settings; without this override the
     * destination uses the regular screen style.
     */
    override val style: DestinationStyle = DestinationStyle.Dialog.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        ChangeBackendDialog(navigator = destinationsNavigator)
    }

    override fun toString(): String = "ChangeBackendDestination"
}
