/*
 * Draws a Material 3 switch in the Tienda theme colors that keeps its own checked state, flips it
 * as soon as the user taps, and then passes the new value to onCheckedChange.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * Because the shown state is local, the switch moves even if the caller never passes a new checked
 * value; as long as checked stays the same, the remember key is unchanged and the local value is
 * kept.
 */
@Composable
fun KToggle(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Seeded from checked and re-seeded whenever the checked argument changes, because remember
    // is keyed on it.
    val checkedState = remember(checked) { mutableStateOf(checked) }
    val checkedBackgroundColor = TiendaTheme.semanticColors.background.colorful
    // Disabled checked and unchecked states use the same track and thumb colors, so when disabled
    // only the thumb position tells them apart.
    Switch(
        modifier = modifier,
        enabled = enabled,
        checked = checkedState.value,
        // Icon colors are left at the Material defaults
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.Unspecified,
            checkedTrackColor = checkedBackgroundColor,
            checkedBorderColor = Color.Transparent,

            uncheckedThumbColor = Color.Unspecified,
            uncheckedTrackColor = TiendaTheme.semanticColors.fg.minimal,

            disabledCheckedTrackColor = TiendaTheme.semanticColors.fg.minimal,
            disabledUncheckedTrackColor = TiendaTheme.semanticColors.fg.minimal,
            disabledCheckedThumbColor = TiendaTheme.semanticColors.fg.subtle,
            disabledUncheckedThumbColor = TiendaTheme.semanticColors.fg.subtle,

            uncheckedBorderColor = TiendaTheme.semanticColors.border.base,
            disabledUncheckedBorderColor = TiendaTheme.semanticColors.border.base,
        ),
        onCheckedChange = {
            checkedState.value = it
            onCheckedChange(checkedState.value)
        },
    )
}
