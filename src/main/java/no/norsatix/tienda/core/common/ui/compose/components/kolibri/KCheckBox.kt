/*
 * Draws a square check box inside a larger touch box and keeps a local copy of the checked value
 * that the tap handler flips. The outer box carries the toggle behaviour and accessibility label
 * and sets the touch size. The inner 20 dp box draws the fill, border and check mark from the same
 * local state, so a tap redraws the box at once without waiting for the caller to pass a new
 * value.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * A check box of the design system. It keeps its own checked state, started from [checked] and
 * reset whenever [checked] changes; a tap flips it and reports the new value to [onCheckedChange].
 * With a null [onCheckedChange] the box only shows the state. [label] is read by accessibility
 * services.
 */
@Composable
fun KCheckBox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    label: String? = null,
) {
    // Keyed on checked: a new value from the caller throws away the local state and starts again
    // from that value. A repeated, unchanged value keeps whatever the user toggled.
    val state = remember(checked) { mutableStateOf(checked) }
    val colors = TiendaTheme.semanticColors
    val shape = RoundedCornerShape(4.dp)
    val toggle = if (onCheckedChange != null) {
        // The new value that toggleable passes in is ignored. The handler flips the stored value
        // and reports the result; for example, stored false becomes true and onCheckedChange(true)
        // is called.
        Modifier.toggleable(value = state.value, role = Role.Checkbox) {
            state.value = !state.value
            onCheckedChange(state.value)
        }
    } else {
        // Without a callback the box gets no click handling and no checkbox role, so it only
        // displays its state.
        Modifier
    }
    Box(
        modifier = modifier
            .then(toggle)
            .then(if (label != null) Modifier.semantics { contentDescription = label } else Modifier)
            .size(TiendaDimensions.iconToolbar),
        contentAlignment = Alignment.Center,
    ) {
        // When checked, the square is filled and bordered in the accent colour. When unchecked, it
        // is transparent with a primary border twice the stroke width.
        Box(
            modifier = Modifier
                .size(20.dp)
                .background(if (state.value) colors.accent.primary else Color.Transparent, shape)
                .border(
                    TiendaDimensions.stroke * 2,
                    if (state.value) colors.accent.primary else colors.border.primary,
                    shape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            if (state.value) {
                Icon(
                    painter = painterResource(R.drawable.ic_check_rounded_filled),
                    contentDescription = null,
                    tint = colors.icon.onPositive,
                    modifier = Modifier.size(TiendaDimensions.IconExtraSmall),
                )
            }
        }
    }
}
