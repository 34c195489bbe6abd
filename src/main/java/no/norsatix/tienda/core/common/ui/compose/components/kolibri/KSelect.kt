/*
 * Draws a labelled select whose open or closed state lives only inside the composable, while the
 * chosen value comes from the caller and goes back to the caller. Tapping the outlined box sets
 * the local flag. The option list is then composed directly below the box in the same column.
 * Picking an entry clears the flag before handing the entry to the caller. The box shows whatever
 * selectedOption is passed, so it changes only after the caller feeds back the new value.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * A Kolibri select: an optional [title] above a box showing [selectedOption]; a tap opens the
 * list of [options], and picking one closes it and hands the option to [onOptionSelected]. The
 * caller keeps the selection.
 */
@Composable
fun KSelect(
    title: String? = null,
    options: ImmutableList<String>,
    selectedOption: String,
    onOptionSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Open state is remembered per call site, so it survives recomposition but is not part of the
    // caller's state; only picking an option sets it back to false, and tapping the box while it
    // is open leaves it open.
    var expanded by remember { mutableStateOf(false) }

    Column(modifier = modifier) {
        title?.let {
            Text(
                text = it,
                modifier = Modifier.padding(bottom = Spacing.spaceXs),
                style = TiendaTheme.typography.label,
                color = TiendaTheme.semanticColors.text.primary,
            )
        }
        // The inner column keeps the box and its list stacked together, so an open list pushes
        // later content down rather than overlaying it.
        Column {
            OutlinedCard(
                shape = RoundedCornerShape(TiendaDimensions.cornerRadiusSmall),
                border = BorderStroke(TiendaDimensions.stroke, TiendaTheme.semanticColors.border.subtle),
                modifier = Modifier.fillMaxWidth().clickable { expanded = true },
            ) {
                Row(
                    modifier = Modifier.padding(start = Spacing.spaceM, top = Spacing.spaceS, bottom = Spacing.spaceS),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = selectedOption,
                        style = TiendaTheme.typography.body,
                        color = TiendaTheme.semanticColors.text.primary,
                    )
                    // The arrow is decorative: with no content description it adds nothing for
                    // accessibility services beyond the selected text.
                    Icon(Icons.Filled.ArrowDropDown, contentDescription = null, tint = TiendaTheme.semanticColors.icon.primary)
                }
            }
            // The options open inline under the box (no pop-up window of their own).
            if (expanded) {
                Column {
                    // Each option becomes one menu item in the given order; an empty list opens to
                    // nothing below the box, and duplicate strings show twice and report the same
                    // value.
                    options.forEach { option ->
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = option,
                                    style = TiendaTheme.typography.body,
                                    color = TiendaTheme.semanticColors.text.primary,
                                )
                            },
                            onClick = {
                                expanded = false
                                onOptionSelected(option)
                            },
                        )
                    }
                }
            }
        }
    }
}
