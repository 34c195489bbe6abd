/*
 * Adds a heading block to the grid as a single item. It is a LazyGridScope extension, so the
 * caller's grid builder calls it while building the list. The image, title and text are each
 * skipped when null, and the column spaces the parts that remain.
 */
package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.sanity.HeadingBlockUi

/**
 * A heading block across the grid: its image when present, then the title and the lead text.
 */
fun LazyGridScope.cellHeadingBlock(
    item: HeadingBlockUi,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit,
) {
    // maxLineSpan makes the item span every column the grid has at that moment, so the heading
    // never sits beside another cell.
    item(span = { GridItemSpan(maxLineSpan) }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getHorizontalPadding(), vertical = Spacing.spaceL),
            verticalArrangement = Arrangement.spacedBy(Spacing.spaceS),
        ) {
            item.imageUrl?.let {
                // The image's bottom padding adds to the column's spaceS gap, so the image stands
                // further from the title than the title stands from the text.
                SanityScaledImage(it, null, imageLoader, Modifier.padding(bottom = Spacing.spaceS))
            }
            item.title?.let {
                Text(
                    text = it,
                    style = TiendaTheme.typography.h2,
                    color = TiendaTheme.semanticColors.text.primary,
                )
            }
            // Only null text is skipped here. An empty paragraph list still adds an empty
            // rich-text child.
            item.textRaw?.let {
                SanityRichText(it, onEvent, style = TiendaTheme.typography.subtitleLarge)
            }
        }
    }
}
