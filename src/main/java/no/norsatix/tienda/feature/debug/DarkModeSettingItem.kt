/*
 * Renders the theme picker for the debug list from the current dark-mode value. It wraps every
 * picker event in ChangeDarkMode before forwarding it, so the caller gets a typed request.
 */
package no.norsatix.tienda.feature.debug

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkMode
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkModeHelper
import no.norsatix.tienda.core.ui.cell.compose.CellThemePicker
import no.norsatix.tienda.core.ui.model.DarkModeItem

internal class DarkModeSettingItem(
    private val darkMode: DarkMode,
    private val onEvent: (UiEvent) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CellThemePicker(
            item = DarkModeItem(
                darkMode = darkMode,
                systemDefaultAvailable = DarkModeHelper.isDarkModeSystemSettingAvailable(),
            ),
            onEvent = { onEvent(ChangeDarkMode(it)) },
        )
    }
}
