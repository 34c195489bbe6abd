/*
 * Adds a flexible grid block to an enclosing lazy list as separate lazy items rather than one
 * composable: an optional title item, then one item per row of cells. The cells are split into
 * rows of two or four. Each row is drawn by a grid of that width, which picks a banner or a
 * product tile for each cell and routes every click to the caller's single event callback.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import kotlinx.collections.immutable.toImmutableList
import no.norsatix.tienda.core.common.ui.compose.components.FlexibleVerticalGrid
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.producttile.KProductTileLarge
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * The flexible grid as lazy items of the surrounding list: its title, then one item per row, so
 * long grids are composed row by row. Expanded screens show twice as many columns.
 */
fun LazyListScope.lazyFlexibleGridListBlock(
    item: BlockItemUi.FlexibleGrid,
    isScreenExpanded: Boolean,
    resourceHelper: ResourceHelper,
    loader: ImageLoader,
    onItemClick: (UiEvent) -> Unit = {},
) {
    val columns = if (isScreenExpanded) 4 else 2
    // An empty title adds no lazy item at all, so the first row becomes the block's first item.
    if (item.title.isNotEmpty()) {
        item(key = "${item.id}-title") {
            Text(
                text = item.title,
                modifier = Modifier.padding(horizontal = Spacing.content).padding(top = Spacing.sectionTop),
                style = TiendaTheme.typography.title,
            )
        }
    }
    // Five cells, for example, give rows of 2, 2 and 1 on a compact screen and rows of 4 and 1 on
    // an expanded one; no cells give no rows.
    val rows = item.items.chunked(columns)
    // Keys combine the block id with the row index, so they stay stable while the block's cell
    // count is unchanged.
    rows.forEachIndexed { index, row ->
        item(key = "${item.id}-row-$index") {
            // Only the last row gets the section's bottom padding, so the block ends with a gap
            // while rows stay evenly spaced; banner taps add the banner's click data to the
            // navigation, and cell types other than banners and products draw nothing.
            FlexibleVerticalGrid(
                items = row.toImmutableList(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = Spacing.content, top = Spacing.content, end = Spacing.content)
                    .padding(bottom = if (index == rows.lastIndex) Spacing.sectionVertical else 0.dp),
                columns = columns,
                spacing = Spacing.content,
            ) { cell ->
                when (cell) {
                    is BlockItemUi.BannerItemUi -> BannerGrid(
                        banner = cell,
                        resourceHelper = resourceHelper,
                        onClick = { navigation ->
                            onItemClick(Navigate(navigation = navigation, clickEventData = cell.bannerClickEvent?.clickEventData))
                        },
                    )
                    is ProductListItem -> KProductTileLarge(cell, loader, resourceHelper, onItemClick)
                    else -> {}
                }
            }
        }
    }
}
