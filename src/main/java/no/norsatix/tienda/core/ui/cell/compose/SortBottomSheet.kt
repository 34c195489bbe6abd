/*
 * Shows the sort choices in a modal bottom sheet, one radio row per SortItemUi in the given order.
 * The marks come straight from each item's isSelected flag, so the caller's data decides which
 * rows are checked. The sheet stays only while the caller keeps composing it: both a pick and a
 * dismiss gesture end in onDismiss, which the caller answers by removing the sheet.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.belretec.messenger.support.Spacing
import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.SortItemUi

/**
 * Modal sheet listing the sorting options, the applied one checked. Choosing an option sends its
 * key to [onSortSelected] and closes the sheet; swiping the sheet away or tapping the scrim calls [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SortBottomSheet(
    sortData: ImmutableList<SortItemUi>,
    onDismiss: () -> Unit,
    onSortSelected: (String) -> Unit,
) {
    val colors = TiendaTheme.semanticColors
    // The content is a plain Column rather than a lazy list, so every option is composed at once.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = colors.surface.elevated,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        // selectableGroup marks the rows as one set, so screen readers treat them as a single
        // radio group; the bottom padding keeps space below the last row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Spacing.spaceXxl)
                .selectableGroup(),
        ) {
            // Each row reports its key first and then calls onDismiss, so the caller has the new
            // sort before it removes the sheet. Picking the row that is already checked still
            // sends its key.
            sortData.forEach { sortItem ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = sortItem.isSelected,
                            role = Role.RadioButton,
                            onClick = {
                                onSortSelected(sortItem.key)
                                onDismiss()
                            },
                        )
                        .padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The row handles the click, so the radio button only shows the state.
                    RadioButton(selected = sortItem.isSelected, onClick = null)
                    Text(text = sortItem.title, style = TiendaTheme.typography.body, color = colors.text.primary)
                }
            }
        }
    }
}
