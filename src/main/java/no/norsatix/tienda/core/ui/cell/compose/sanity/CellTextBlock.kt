/*
 * Adds a text block as a single full-width grid item. The image URL, the background colour and the
 * shared padded modifier are worked out first. Then the layout is chosen: a row of two equal
 * halves when the layout is wide and there is an image, otherwise a column with any image on top.
 * TextBlockContent draws the title, rich text and button the same way in both layouts.
 */
package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.sanity.TextBlockUi

/**
 * A text block across the grid: title, rich text and call to action, with the block's first image.
 * On wide layouts ([isWide]) the image sits beside the text, at the start or, for a mirrored
 * block, at the end; otherwise it sits above the text. Highlighted blocks get a background that
 * alternates between highlighted blocks of a section.
 */
fun LazyGridScope.cellTextBlock(
    item: TextBlockUi,
    imageLoader: ImageLoader,
    isWide: Boolean,
    onEvent: (UiEvent) -> Unit,
) {
    item(span = { GridItemSpan(maxLineSpan) }) {
        // Only the first media entry is used. Its asset url is preferred, with imageURL as the
        // fallback. The result is null when there is no media, no first entry, or neither URL.
        val imageUrl = item.mediaItems?.media?.firstOrNull()?.let { it.asset?.url ?: it.imageURL }
        // The parity of highlightIndex picks the colour. Null means the block is not highlighted
        // and gets no colour. Even values get highlight.default and odd values get spotlight, so
        // indices 0, 1 and 2 give default, spotlight and default. A negative odd index gives -1,
        // which also falls to spotlight.
        val background = when (item.highlightIndex?.rem(2)) {
            null -> Color.Transparent
            0 -> TiendaTheme.semanticColors.highlight.default
            else -> TiendaTheme.semanticColors.background.spotlight
        }
        // The background comes before the padding, so the colour fills the full width, including
        // the inset around the content.
        val modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(horizontal = getHorizontalPadding(), vertical = Spacing.spaceL)
        // A wide layout with no image falls back to the column, so the text is not squeezed into
        // half the width next to an empty slot.
        if (isWide && imageUrl != null) {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(Spacing.spaceXxl),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Equal weights split the width left after the spaceXxl gap in half between the
                // image and the text. isMirror only decides which side the image takes, so exactly
                // one of this line and the matching line below draws it.
                if (!item.isMirror) SanityScaledImage(imageUrl, null, imageLoader, Modifier.weight(1f))
                TextBlockContent(item, onEvent, Modifier.weight(1f))
                if (item.isMirror) SanityScaledImage(imageUrl, null, imageLoader, Modifier.weight(1f))
            }
        } else {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(Spacing.spaceL),
            ) {
                // In the column layout the image takes the full content width above the text.
                imageUrl?.let { SanityScaledImage(it, null, imageLoader) }
                TextBlockContent(item, onEvent)
            }
        }
    }
}

/**
 * The modifier parameter lets the wide row give the content its weight. The column layout passes
 * none.
 */
@Composable
private fun TextBlockContent(
    item: TextBlockUi,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceS),
    ) {
        item.title?.let {
            Text(
                text = it,
                style = TiendaTheme.typography.heading,
                color = TiendaTheme.semanticColors.text.primary,
            )
        }
        item.textRaw?.let { SanityRichText(it, onEvent) }
        item.linkedCta?.let {
            // The top padding adds to the column's spaceS gap, setting the button further from the
            // text than the title is.
            SanityCtaButton(it, onEvent, Modifier.padding(top = Spacing.spaceS), KButtonType.SECONDARY)
        }
    }
}
