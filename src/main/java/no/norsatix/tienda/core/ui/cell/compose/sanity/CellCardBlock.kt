/*
 * Expands one card block into lazy grid items: an optional full-width header, then one cell per
 * card. Each card is an elevated card with an optional cropped image, a title, a paragraph and a
 * call-to-action button. As a LazyGridScope extension, it adds items to a grid the caller owns
 * rather than drawing on its own, and the grid's column count decides how many cards sit side by
 * side.
 */
package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.sanity.CardBlockUi
import no.norsatix.tienda.core.ui.model.sanity.CardUi

/**
 * A card block: its title and text across the grid, then one grid cell per card.
 */
fun LazyGridScope.cellCardBlock(
    item: CardBlockUi,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit,
) {
    // The header is added when there is a title or non-empty raw text; with neither, the block
    // starts straight at its cards.
    if (item.title != null || !item.textRaw.isNullOrEmpty()) {
        // maxLineSpan spans every column, so the header always fills a whole grid line.
        item(span = { GridItemSpan(maxLineSpan) }) {
            SanityBlockHeader(item.title) {
                item.textRaw?.let { SanityTextLines(it) }
            }
        }
    }
    // A null card list adds no cells; the items use no keys, so they are identified by position.
    item.cards?.forEach { card ->
        item {
            SanityCard(card, imageLoader, onEvent)
        }
    }
}

@Composable
private fun SanityCard(
    card: CardUi,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit,
) {
    KCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = getColumnItemPadding(), vertical = Spacing.spaceS),
        type = CardType.ELEVATED,
    ) {
        card.imageUrl?.let {
            // The image fills the card width at 16:9 and is cropped to fit, so a card 320dp wide
            // gets an image 180dp tall.
            AsyncImage(
                model = it,
                contentDescription = null,
                imageLoader = imageLoader.coilImageLoader,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f),
                contentScale = ContentScale.Crop,
            )
        }
        Column(
            modifier = Modifier.padding(Spacing.spaceL),
            verticalArrangement = Arrangement.spacedBy(Spacing.spaceS),
        ) {
            card.title?.let {
                Text(
                    text = it,
                    style = TiendaTheme.typography.titleMedium,
                    color = TiendaTheme.semanticColors.text.primary,
                )
            }
            // isNotBlank skips a paragraph of only whitespace as well as an empty one.
            if (card.paragraph.isNotBlank()) {
                Text(
                    text = card.paragraph,
                    style = TiendaTheme.typography.body,
                    color = TiendaTheme.semanticColors.text.secondary,
                )
            }
            card.cta?.let { SanityCtaButton(it, onEvent, type = KButtonType.SECONDARY) }
        }
    }
}
