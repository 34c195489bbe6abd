/*
 * Draws a language group as a column with one full-width row per language: the title and
 * description on the left, a checkbox on the right. The tick lives in a MutableState seeded from
 * item.selectedIndex, so a tap shows at once. The state is rebuilt whenever a new item arrives.
 * The whole row is toggleable and the checkbox only displays, so each tap produces a single
 * toggle. The static onToggled moves the tick and reports a newly chosen language.
 */
package no.norsatix.tienda.feature.configuration.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.feature.configuration.model.LanguagePickerItem
import no.norsatix.tienda.feature.configuration.model.LanguagePickerToggleGroupItem

/** The languages as a group of toggles, the selected one ticked; ticking another hands it to [onChange]. */
@Composable
fun CellLanguagePicker(item: LanguagePickerToggleGroupItem, modifier: Modifier = Modifier, onChange: (LanguagePickerItem) -> Unit) {
    // Passes its arguments straight to the toggle group.
    CellLanguagePickerToggleGroup(item, modifier, onChange)
}

@Composable
fun CellLanguagePickerToggleGroup(item: LanguagePickerToggleGroupItem, modifier: Modifier = Modifier, onChange: (LanguagePickerItem) -> Unit) {
    // Keyed on item, so a new group from the view model replaces the local tick. A null
    // selectedIndex never equals a row index, so then no row is ticked.
    val selected = remember(item) { mutableStateOf(item.selectedIndex) }
    Column(modifier) {
        item.toggles.forEachIndexed { index, language ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .toggleable(value = selected.value == index, onValueChange = CellLanguagePickerToggleHandler(language, index, onChange, selected)::invoke)
                    .padding(horizontal = Spacing.medium, vertical = Spacing.small),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the texts all width left over after the checkbox, keeping the
                // checkbox at the row's end.
                Column(Modifier.weight(1f)) {
                    Text(language.title, style = TiendaTheme.typography.title)
                    Text(language.description, color = TiendaTheme.semanticColors.text.secondary, style = TiendaTheme.typography.caption)
                }
                // With onCheckedChange null, the checkbox handles no taps itself; the row's
                // toggleable takes them.
                Checkbox(checked = selected.value == index, onCheckedChange = null)
            }
        }
    }
}

/** A toggle turned, as CellLanguagePickerToggleHandler hands it on: ticking selects its language; unticking the selected one keeps it. */
object `CellLanguagePickerKt$CellLanguagePickerToggleGroup$1$1$1` {
    @JvmStatic
    fun onToggled(index: Int, onChange: Function1<LanguagePickerItem, Unit>, data: LanguagePickerItem, options: MutableState<Int?>, checked: Boolean): Any {
        // Example: row 0 is ticked and row 2 is tapped, so checked is true and 0 != 2. The tick
        // moves to 2 and onChange gets language 2. Tapping the ticked row 0 gives checked false,
        // so nothing changes.
        if (checked && options.value != index) {
            options.value = index
            onChange(data)
        }
        return Unit
    }
}
