package no.norsatix.tienda.feature.shoplist.cell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.extensions.getListItemBackgroundShape
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.ListFooter
import no.norsatix.tienda.core.ui.block.compose.ListHeader
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/**
 * A block of featured shopping lists: its header when it has one, the lists drawn as one card
 * (the first and last rounding its corners), then its footer when it has one. Every event goes
 * to [listEvents].
 */
@Composable
fun CellFeaturedLists(
    item: BlockItemUi.FeaturedProductListsUi,
    resourceHelper: ResourceHelper,
    imageLoader: ImageLoader,
    listEvents: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        item.header?.let { header ->
            ListHeader(header, listEvents = listEvents, imageLoader = imageLoader)
        }
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.spaceXs)) {
            item.lists.forEachIndexed { index, shopList ->
                CellShopList(
                    shopList,
                    resourceHelper,
                    Modifier.padding(horizontal = Spacing.spaceM),
                    getListItemBackgroundShape(isFirst = index == 0, isLast = index == item.lists.lastIndex),
                    listEvents,
                )
            }
        }
        item.footer?.let { footer ->
            ListFooter(footer, Modifier.padding(top = Spacing.spaceS), listEvents)
        }
    }
}
