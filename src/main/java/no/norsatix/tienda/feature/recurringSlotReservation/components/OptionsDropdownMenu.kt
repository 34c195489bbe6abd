/*
 * Draws an icon button that opens a dropdown of OptionAction entries and passes the chosen entry's
 * event to the caller. The open or closed flag is held only here in saveable state: the button
 * sets it to true, and dismissing the menu or clicking an item sets it back to false. Each item's
 * text and trailing icon switch to the error color when the action is destructive and use brand
 * control colors otherwise.
 */
package no.norsatix.tienda.feature.recurringSlotReservation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.belretec.messenger.support.VY
import com.belretec.messenger.support.Spacing
import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KIconButtonVariant
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import se.mathem.mathem.R

@Composable
internal fun OptionsDropdownMenu(
    items: ImmutableList<OptionAction>,
    onEvent: (UiEvent) -> Unit,
) {
    // rememberSaveable keeps the menu's open or closed state across configuration changes such as
    // rotation, and the menu starts closed.
    var expanded by rememberSaveable { mutableStateOf(false) }

    Box(
        modifier = Modifier.wrapContentSize(Alignment.CenterEnd),
    ) {
        // The button shows the filled icon while the menu is open and the outline icon otherwise.
        // Tapping it only opens the menu, so closing is left to dismissal or an item click.
        KIconButtonVariant(
            if (expanded) {
                R.drawable.ic_edit_rounded_filled
            } else {
                R.drawable.ic_edit_rounded_outline
            },
            buttonVariant = KIconButtonVariant.Default,
            onEvent = { expanded = true },
        )

        // A dismissal, such as a tap outside the menu or a back press, only resets the flag and
        // sends no event.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(TiendaTheme.semanticColors.surface.elevated, VY.m),
        ) {
            // Items appear in list order and the index is ignored. Each click closes the menu
            // before passing action.event to onEvent. An empty list opens a menu with no entries.
            items.forEachIndexed { _, action ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = action.title,
                            style = TiendaTheme.typography.body,
                            color = if (action.isDestructive) {
                                TiendaTheme.semanticColors.status.error
                            } else {
                                TiendaTheme.semanticColors.text.brandControl
                            },
                        )
                    },
                    onClick = {
                        expanded = false
                        onEvent(action.event)
                    },
                    trailingIcon = {
                        Icon(
                            imageVector = ImageVector.vectorResource(action.icon),
                            contentDescription = null,
                            tint = if (action.isDestructive) {
                                // The icon tint follows the same destructive rule as the text but
                                // uses the icon brand color otherwise. The content description is
                                // null because the title text beside the icon already names the
                                // action.
                                TiendaTheme.semanticColors.status.error
                            } else {
                                TiendaTheme.semanticColors.icon.brandControl
                            },
                            modifier = Modifier.size(Spacing.spaceL),
                        )
                    },
                )
            }
        }
    }
}
