/*
 * Splits a product block into up to three full-width grid items: a header, the product tiles and
 * the call-to-action button. Each item is emitted only when its content exists, so a block with no
 * title, text, products or link adds nothing. The caller's isWide flag picks between wrapping rows
 * and a sideways-scrolling row. Every tile and the button report through the same onEvent.
 */
package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.producttile.KProductTileLarge
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.sanity.ProductBlockUi

/**
 * A product block across the grid: its title and text, the product tiles and the call to action.
 * On wide layouts ([isWide]) the tiles wrap into centred rows; otherwise they scroll sideways in
 * one row.
 */
@OptIn(ExperimentalLayoutApi::class)
fun LazyGridScope.cellProductBlock(
    item: ProductBlockUi,
    isWide: Boolean,
    imageLoader: ImageLoader,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // The header is added when there is a title or non-empty text. With a title but null text,
    // SanityBlockHeader draws only the title.
    if (item.title != null || !item.textRaw.isNullOrEmpty()) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            SanityBlockHeader(item.title) {
                item.textRaw?.let { SanityRichText(it, onEvent) }
            }
        }
    }
    // orEmpty turns a null product list into an empty one, so null and empty both skip the tiles
    // item.
    val products = item.products.orEmpty()
    if (products.isNotEmpty()) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            if (isWide) {
                // FlowRow composes every tile at once and wraps the tiles into as many centred
                // rows as the width allows. For example, five tiles that fit three to a line give
                // a row of three and a centred row of two.
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = getHorizontalPadding(), vertical = Spacing.spaceS),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM, Alignment.CenterHorizontally),
                    verticalArrangement = Arrangement.spacedBy(Spacing.spaceM),
                ) {
                    products.forEach { product ->
                        KProductTileLarge(product, imageLoader, resourceHelper, onEvent)
                    }
                }
            } else {
                // LazyRow composes only the tiles in view. Using contentPadding rather than a
                // padding modifier lets tiles scroll out to the screen edges while they rest at
                // the block inset.
                LazyRow(
                    modifier = Modifier.padding(vertical = Spacing.spaceS),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
                    contentPadding = PaddingValues(horizontal = getHorizontalPadding()),
                ) {
                    // Keying by product id keeps each tile's composed state with its product when
                    // the list changes. Ids must be unique within the list, because LazyRow throws
                    // on duplicate keys.
                    items(products, key = { it.id }) { product ->
                        KProductTileLarge(product, imageLoader, resourceHelper, onEvent)
                    }
                }
            }
        }
    }
    item.linkedCta?.let { cta ->
        item(span = { GridItemSpan(maxLineSpan) }) {
            // The button uses the secondary type, with the same inset as the rest of the block's
            // content.
            SanityCtaButton(
                cta,
                onEvent,
                Modifier.padding(horizontal = getHorizontalPadding(), vertical = Spacing.spaceL),
                KButtonType.SECONDARY,
            )
        }
    }
}
