/*
 * Emits one grid item per linked page without a span, so each card takes a single column and cards
 * sit side by side on multi-column layouts. Each card shows the linked page's main image, when it
 * has one, above the link's name. A tap builds the event from the page link through
 * sanityLinkEvent and hands it to onEvent.
 */
package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.sanity.PageLinkBlockUi
import no.norsatix.tienda.core.ui.model.sanity.PageLinkUi

/**
 * A block of links to other editorial pages: one grid cell per page, a card with the page's main
 * image and the link's name that opens the page on tap.
 */
fun LazyGridScope.cellPageLinkBlock(
    item: PageLinkBlockUi,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit,
) {
    // linkedCtas is not nullable here, unlike the link block's list. An empty list adds nothing.
    item.linkedCtas.forEach { pageLink ->
        item {
            SanityPageLinkCard(pageLink, imageLoader, onEvent)
        }
    }
}

@Composable
private fun SanityPageLinkCard(
    pageLink: PageLinkUi,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit,
) {
    KCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = getColumnItemPadding(), vertical = Spacing.spaceS)
            .clickableRipple { onEvent(sanityLinkEvent(pageLink.link)) },
        type = CardType.ELEVATED,
    ) {
        pageLink.link.mainImageUrl?.let {
            AsyncImage(
                model = it,
                contentDescription = null,
                imageLoader = imageLoader.coilImageLoader,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(4f / 3f),
                contentScale = ContentScale.Crop,
            )
        }
        // Two lines at most, with an ellipsis, cap the height the name can add to a card.
        Text(
            text = pageLink.name,
            modifier = Modifier.padding(Spacing.spaceL),
            style = TiendaTheme.typography.titleMedium,
            color = TiendaTheme.semanticColors.text.primary,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
