/*
 * Builds two text-only list items for a pill demo, each a label placed between a default
 * CellSpacer above and a CellSpacer of Spacing.contentPadding below.
 */
package no.norsatix.tienda.feature.debug.design.datadisplay

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer

internal object ComposableSingletonsPillScreen {

    /**
     * The label is inset by the same contentPadding that sizes the spacer below it.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        CellSpacer()
        val labelStyle = TiendaTheme.typography.itemLabel
        Text("Capsule", Modifier.padding(horizontal = Spacing.contentPadding), style = labelStyle)
        CellSpacer(Spacing.contentPadding)
    }

    val lambda2: @Composable LazyItemScope.() -> Unit = {
        CellSpacer()
        val labelStyle = TiendaTheme.typography.itemLabel
        Text("Open right", Modifier.padding(horizontal = Spacing.contentPadding), style = labelStyle)
        CellSpacer(Spacing.contentPadding)
    }
}
