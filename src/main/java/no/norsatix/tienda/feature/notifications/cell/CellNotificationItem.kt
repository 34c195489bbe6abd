/*
 * Draws one notification kind as a row: an icon chosen from its NotificationIcon, the title with
 * an optional description, and a switch at the end. The switch reports through a
 * NotificationCallback of kind 0 that wraps onChange. The two top-level functions below put a
 * switch value or a slot into the matching half of that two-argument callback and leave the other
 * half null.
 */
package no.norsatix.tienda.feature.notifications.cell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.belretec.messenger.ofs.NotificationCallback
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.feature.notifications.model.NotificationIcon
import no.norsatix.tienda.feature.notifications.model.NotificationItemUi
import no.norsatix.tienda.feature.notifications.model.NotificationSlot

/**
 * One kind of notification with its switch. [onChange] gets the switch's new state (the slot
 * argument null), or a slot picked (the state null).
 */
@Composable
fun CellNotificationItem(
    item: NotificationItemUi,
    onChange: (Boolean?, NotificationSlot?) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.medium, vertical = Spacing.small),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.medium),
    ) {
        Icon(painterResource(iconOf(item.icon)), contentDescription = null)
        // weight(1f) gives the texts all the width the icon and switch leave, which pushes the
        // switch to the row's end.
        Column(Modifier.weight(1f)) {
            Text(item.title, style = TiendaTheme.typography.title)
            // A null description draws nothing, so the title alone is centred against the icon and
            // the switch.
            item.description?.let { Text(it, color = TiendaTheme.semanticColors.text.secondary, style = TiendaTheme.typography.caption) }
        }
        Switch(checked = item.enabled, onCheckedChange = NotificationCallback(0, onChange)::invoke)
    }
}

/**
 * The when covers every entry of the enum, so a new NotificationIcon entry fails to compile until
 * it gets a drawable here. Unknown server names already fall back to General in
 * NotificationIcon.from.
 */
private fun iconOf(icon: NotificationIcon): Int = when (icon) {
    NotificationIcon.Delivery -> se.mathem.mathem.R.drawable.ic_truck_rounded_outline
    NotificationIcon.Offers -> se.mathem.mathem.R.drawable.ic_present_rounded_outline
    NotificationIcon.Recipes -> se.mathem.mathem.R.drawable.ic_apron
    NotificationIcon.General -> se.mathem.mathem.R.drawable.ic_alert_rounded_outline
}

/** A switch turned (NotificationCallback kind 0). */
fun onToggleChanged(callback: Function2<Boolean?, NotificationSlot?, Unit>, checked: Boolean): Any {
    // The slot half is null, so handlers that act only on a non-null state pick this call up.
    callback(checked, null)
    return Unit
}

/** A pick-up slot picked (NotificationCallback's other kinds). */
fun onSlotSelected(callback: Function2<Boolean?, NotificationSlot?, Unit>, slot: NotificationSlot): Any {
    // The state half is null, which the switch handler in NotificationsScreen skips.
    callback(null, slot)
    return Unit
}
