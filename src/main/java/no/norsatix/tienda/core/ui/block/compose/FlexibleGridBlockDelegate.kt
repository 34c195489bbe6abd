/*
 * Lays out a content block as a centred, full-width column with an optional title above a flexible
 * vertical grid of items. The block's background flag picks between a shaded card style and plain
 * section padding. Each grid item is drawn by its runtime type, and taps are turned into UiEvents
 * passed up through the caller's onEvent.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Shapes
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.collections.immutable.toImmutableList
import no.norsatix.tienda.core.common.ui.compose.components.FlexibleVerticalGrid
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.producttile.KProductTileLarge
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.verticalShadow
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem

@Composable
fun FlexibleGridListBlock(
    grid: BlockItemUi.FlexibleGrid,
    resourceHelper: ResourceHelper,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit = {},
) {
    // With the background flag set, padding is applied after the shadow and background, so the
    // vertical spacing sits inside the painted shape; otherwise no fill is drawn and the top uses
    // sectionTop instead of the symmetric sectionVertical.
    val backgroundModifier = when {
        grid.background -> Modifier.verticalShadow().background(
            color = TiendaTheme.semanticColors.background.primary,
            shape = Shapes.background,
        ).padding(vertical = Spacing.sectionVertical)
        else -> Modifier.padding(top = Spacing.sectionTop, bottom = Spacing.sectionVertical)
    }
    Column(
        modifier = backgroundModifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty title emits no Text at all, so no blank row or spacing is left above the grid.
        if (grid.title.isNotEmpty()) {
            Text(
                text = grid.title,
                modifier = Modifier.padding(horizontal = Spacing.content),
                style = TiendaTheme.typography.title,
            )
        }

        // The grid's padding has no bottom edge because the column's own modifier already supplies
        // the bottom spacing.
        FlexibleVerticalGrid(
            items = grid.items.toImmutableList(),
            modifier = Modifier.padding(start = Spacing.content, top = Spacing.content, end = Spacing.content),
            spacing = Spacing.content,
        ) { item ->
            ItemContent(item, imageLoader, resourceHelper, onEvent)
        }
    }
}

@Composable
private fun ItemContent(
    item: GenericListItem,
    imageLoader: ImageLoader,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit = {},
) {
    // A banner's navigation target is wrapped in Navigate together with its click event data,
    // which is null when the banner has no click event; products receive onEvent directly; any
    // other item type draws nothing.
    when (item) {
        is BlockItemUi.BannerItemUi -> BannerGrid(
            banner = item,
            resourceHelper = resourceHelper,
            onClick = { navigation ->
                onEvent(
                    Navigate(
                        navigation = navigation,
                        clickEventData = item.bannerClickEvent?.clickEventData
                    )
                )
            },
        )
        is ProductListItem -> KProductTileLarge(
            item,
            imageLoader,
            resourceHelper,
            onEvent
        )
        else -> {}
    }
}
