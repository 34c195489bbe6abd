/*
 * Inserts a fixed vertical gap between cells, the medium spacing unless the caller passes another
 * Dp, with nothing drawn and no click handling.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions

/**
 * Vertical space of [space] between rows.
 */
@Composable
fun CellSpacer(space: Dp = TiendaDimensions.Spacings.M) {
    Spacer(modifier = Modifier.height(space))
}
