/*
 * Defines a list item model holding one text and its marker type, and draws it as a row of marker
 * and text.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * One point of a list, marked with a bullet or with a number.
 */
data class BulletPointItem(
    val text: String,
    val type: Type = Type.Bullet,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem {
    /**
     * A closed set of marker kinds, so the marker choice below needs no else branch.
     */
    sealed class Type {
        data object Bullet : Type()

        /** The label is shown as given, e.g. "1" shows as "1.". */
        data class Numeric(val label: String) : Type()
    }
}

@Composable
fun BulletPoint(
    item: BulletPointItem,
    modifier: Modifier = Modifier,
) {
    val colors = TiendaTheme.semanticColors
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
    ) {
        // A numeric label gets a trailing dot; the bullet kind uses a fixed character.
        val marker = when (val type = item.type) {
            BulletPointItem.Type.Bullet -> "\u2022"
            is BulletPointItem.Type.Numeric -> "${type.label}."
        }
        Text(text = marker, style = TiendaTheme.typography.body, color = colors.text.primary)
        // The weight gives the text all remaining width, so long text wraps beside the marker
        // instead of pushing it aside.
        Text(text = item.text, style = TiendaTheme.typography.body, color = colors.text.primary, modifier = Modifier.weight(1f))
    }
}
