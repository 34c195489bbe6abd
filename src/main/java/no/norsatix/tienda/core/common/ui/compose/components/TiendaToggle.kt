package no.norsatix.tienda.core.common.ui.compose.components

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * A switch with its [text] (and [subtitle]) beside it: [checked] is its state, [onCheckedChange]
 * gets the new one. [description], when given, is read out for the switch.
 */
@Composable
fun TiendaToggle(
    checked: Boolean,
    labelModifier: Modifier = Modifier,
    modifier: Modifier = Modifier,
    text: String,
    subtitle: String? = null,
    description: String? = null,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text, labelModifier.weight(1f), style = TiendaTheme.typography.body)
        subtitle?.let { Text(it, style = TiendaTheme.typography.bodySmall) }
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = description?.let { Modifier.semantics { contentDescription = it } } ?: Modifier,
        )
    }
}
