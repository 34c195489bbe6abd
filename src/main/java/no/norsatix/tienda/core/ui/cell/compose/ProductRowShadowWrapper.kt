package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.getListItemBackgroundShape
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * A product row drawn as part of a card made of consecutive rows: [isFirst] and [isLast] say
 * where the row sits in its run, which rounds the card's outer corners and casts its shadow.
 */
@Composable
fun ProductRowShadowWrapper(
    productItem: ProductListItem,
    onEvent: (UiEvent) -> Unit,
    isFirst: Boolean,
    isLast: Boolean,
    modifier: Modifier = Modifier,
) {
    val shape = getListItemBackgroundShape(isFirst, isLast)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .shadow(TiendaDimensions.defaultElevation, shape)
            .clip(shape)
            .background(TiendaTheme.semanticColors.surface.elevated, shape),
    ) {
        ProductRowView(productItem) { onEvent(it) }
    }
}
