package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/**
 * The log-out row at the end of the profile list: a full-width outlined button with the item's
 * title. A tap only calls [onClick]; the caller asks for confirmation before logging out.
 */
@Composable
fun CellLogout(
    item: BlockItemUi.LogOutUi,
    onClick: () -> Unit,
) {
    TiendaSecondaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = TiendaDimensions.Spacings.M, vertical = TiendaDimensions.Spacings.S),
        text = item.title,
        onClick = onClick,
    )
}
