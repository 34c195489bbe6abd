package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.ui.unit.Dp
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * An empty row of [height], drawn by CellSpacer.
 */
data class SpacerItem(val height: Dp) : GenericListItem {
    override val title: String? = null
    override val requestAccessibilityFocus: Boolean = false
}
