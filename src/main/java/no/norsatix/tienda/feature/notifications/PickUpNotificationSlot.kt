/*
 * Draws the pick-up reminder's choices as a titled radio list. A tapped slot is reported through
 * onChange, wrapped in a NotificationCallback of kind 1; NotificationsScreen reads only the slot
 * half of that callback.
 */
package no.norsatix.tienda.feature.notifications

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
import com.belretec.messenger.ofs.NotificationCallback
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.feature.notifications.model.NotificationSlot
import no.norsatix.tienda.feature.notifications.model.PickUpSlotUi

/** When the pick-up reminder comes: the slots, the chosen one marked; a row picks its slot. */
@Composable
fun PickUpNotificationSlot(
    pickUpSlot: PickUpSlotUi,
    onChange: (Boolean?, NotificationSlot?) -> Unit,
    modifier: Modifier = Modifier,
) {
    val onSelect = NotificationCallback(1, onChange)
    Column(modifier.padding(Spacing.medium), verticalArrangement = Arrangement.spacedBy(Spacing.small)) {
        Text(pickUpSlot.title, style = TiendaTheme.typography.title)
        // A slot is marked when it equals pickUpSlot.selected. NotificationSlot is a data class,
        // so both id and label must match, and a null selected leaves every row unmarked.
        pickUpSlot.slots.forEach { slot ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .selectable(selected = slot == pickUpSlot.selected, onClick = { onSelect(slot) }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null onClick makes the RadioButton a plain indicator, so the row's selectable
                // modifier takes the tap across the whole width.
                RadioButton(selected = slot == pickUpSlot.selected, onClick = null)
                Text(slot.label, style = TiendaTheme.typography.body)
            }
        }
    }
}
