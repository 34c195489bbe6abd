/*
 * Holds a single-choice list model and its composable. The data class says which options exist and
 * which value is picked, and the composable draws one selectable row per option and only reports
 * taps. Selection is never kept here: the owner must build a new RadioGroup with the tapped
 * option's value for the marks to move.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.semantics.Role
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A group of options of which at most one is picked: the one whose [Item.value] equals
 * [selectedValue]. Null picks none.
 */
data class RadioGroup(
    val radioItems: List<Item>,
    val selectedValue: String? = null,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem {
    /**
     * Options are matched by value, not by title, so values should differ within a group; two
     * options sharing the picked value would both show as picked.
     */
    sealed class Item {
        abstract val value: String
        abstract val title: String
        abstract val description: String?
    }

    /**
     * A plain option with only a title and an optional description.
     */
    data class Normal(
        override val title: String,
        override val value: String,
        override val description: String? = null,
    ) : Item()

    /** An option that carries text the user types once it is picked. */
    data class TextInput(
        override val title: String,
        override val value: String,
        override val description: String? = null,
        val text: String = "",
    ) : Item()
}

/**
 * One row per option: its radio button, then its title and description. Picking an option hands
 * it to [onClick]; the owner updates [RadioGroup.selectedValue].
 */
@Composable
fun RadioGroup(
    item: RadioGroup,
    modifier: Modifier = Modifier,
    onClick: (RadioGroup.Item) -> Unit,
) {
    val colors = TiendaTheme.semanticColors
    Column(modifier = modifier.fillMaxWidth()) {
        // A null or empty title draws no heading row.
        item.title?.takeIf { it.isNotEmpty() }?.let {
            Text(text = it, style = TiendaTheme.typography.titleSmall, color = colors.text.primary)
        }
        item.radioItems.forEach { option ->
            val isSelected = option.value == item.selectedValue
            // The row is selectable with the radio role, so the whole row is one tap target and
            // screen readers announce it as a radio button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = isSelected, role = Role.RadioButton, onClick = { onClick(option) })
                    .padding(vertical = Spacing.spaceS),
                horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onClick is null, so the button only shows isSelected and the row takes the tap.
                RadioButton(selected = isSelected, onClick = null)
                // The weight lets long titles and descriptions wrap beside the button.
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = option.title, style = TiendaTheme.typography.body, color = colors.text.primary)
                    option.description?.takeIf { it.isNotEmpty() }?.let {
                        Text(text = it, style = TiendaTheme.typography.bodySmall, color = colors.text.secondary)
                    }
                }
            }
        }
    }
}
