/*
 * Holds a multi-choice list model and its composable. selectedValues lists every value that is on,
 * and each row draws a check box before its text or a switch after it, depending on the item's
 * kind. The composable keeps no state and only reports which toggle was touched, so the owner must
 * add or remove that value and pass a new ToggleGroup.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCheckBox
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KToggle
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A group of on/off choices, each a check box or a switch. A toggle is on when its [Item.value]
 * is in [selectedValues].
 */
data class ToggleGroup(
    val toggles: List<Item>,
    val selectedValues: List<String> = emptyList(),
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem {
    /**
     * Toggles are matched by value, so items sharing a value turn on and off together.
     */
    sealed class Item {
        abstract val value: String
        abstract val title: String
        abstract val description: String?
    }

    data class CheckBox(
        override val value: String,
        override val title: String,
        override val description: String? = null,
    ) : Item()

    data class Switch(
        override val value: String,
        override val title: String,
        override val description: String? = null,
    ) : Item()
}

/**
 * One row per toggle: its title and description, then its check box or switch. Flipping a toggle
 * hands that toggle to [onClick]; the owner updates [ToggleGroup.selectedValues].
 */
@Composable
fun ToggleGroup(
    item: ToggleGroup,
    modifier: Modifier = Modifier,
    onClick: (ToggleGroup.Item) -> Unit,
) {
    val colors = TiendaTheme.semanticColors
    Column(modifier = modifier.fillMaxWidth()) {
        // isOn is a membership test on a list, so duplicates in selectedValues change nothing.
        item.toggles.forEach { toggle ->
            val isOn = toggle.value in item.selectedValues
            Row(
                // The whole row toggles, as its title names the choice.
                modifier = Modifier.fillMaxWidth().clickable { onClick(toggle) }.padding(vertical = Spacing.spaceS),
                horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (toggle is ToggleGroup.CheckBox) {
                    // The check box's new checked value is ignored; like the row, it hands over
                    // only the toggle, and the owner derives the new state from selectedValues.
                    KCheckBox(checked = isOn, onCheckedChange = { onClick(toggle) })
                }
                // The weight makes the text take the width left over by the control.
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = toggle.title, style = TiendaTheme.typography.body, color = colors.text.primary)
                    toggle.description?.takeIf { it.isNotEmpty() }?.let {
                        Text(text = it, style = TiendaTheme.typography.bodySmall, color = colors.text.secondary)
                    }
                }
                // The switch sits after the text while the check box sits before it, so the sealed
                // kind alone decides the layout.
                if (toggle is ToggleGroup.Switch) {
                    KToggle(checked = isOn, onCheckedChange = { onClick(toggle) })
                }
            }
        }
    }
}
