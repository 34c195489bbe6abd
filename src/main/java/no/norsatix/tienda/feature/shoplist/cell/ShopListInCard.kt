/*
 * Wraps a shop list cell in an elevated card for use as a lazy list item, and passes the cell's
 * events on to onEvent.
 */
package no.norsatix.tienda.feature.shoplist.cell

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.product.ShopList

@Composable
internal fun LazyItemScope.ShopListInCard(
    item: ShopList,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit = {},
) {
    KCard(
        modifier = Modifier
            .fillParentMaxWidth(if (item.fullWidth) 1f else 0.9f)
            .padding(bottom = Spacing.spaceS),
        type = CardType.ELEVATED,
    ) {
        CellShopList(item, resourceHelper, onEvent = onEvent)
    }
}
