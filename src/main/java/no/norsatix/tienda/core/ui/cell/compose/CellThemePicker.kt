/*
 * Renders the appearance setting as a radio list built from a DarkModeItem. It marks the row whose
 * mode equals the item's current mode and reports a tapped row's mode through the callback without
 * changing anything itself.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkMode
import no.norsatix.tienda.core.ui.model.DarkModeItem
import org.koin.compose.koinInject
import no.norsatix.tienda.core.helper.ResourceHelper

/** Light, Dark and (where the system has a setting) System, the chosen one marked; a row hands its mode to [onEvent]. */
@Composable
fun CellThemePicker(item: DarkModeItem, onEvent: (DarkMode) -> Unit, modifier: Modifier = Modifier) {
    // The string helper comes from Koin during composition, so this cell needs a Koin context
    // above it.
    val resourceHelper: ResourceHelper = koinInject()
    // takeIf yields null when the system option is unavailable, and listOfNotNull drops it,
    // leaving two rows; if darkMode is then SYSTEM, no row is marked.
    val modes = listOfNotNull(
        DarkMode.LIGHT to R.string.theme_light,
        DarkMode.DARK to R.string.theme_dark,
        (DarkMode.SYSTEM to R.string.theme_system).takeIf { item.systemDefaultAvailable },
    )
    Column(modifier.padding(horizontal = Spacing.medium)) {
        modes.forEach { (mode, title) ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .selectable(selected = item.darkMode == mode, onClick = { onEvent(mode) }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onClick is null, so the row's selectable alone takes the tap.
                RadioButton(selected = item.darkMode == mode, onClick = null)
                Text(resourceHelper.getString(title), style = TiendaTheme.typography.body)
            }
        }
    }
}
