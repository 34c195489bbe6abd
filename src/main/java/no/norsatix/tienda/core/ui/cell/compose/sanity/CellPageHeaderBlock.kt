package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.cell.compose.ParallaxHeader
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.sanity.SanityHeaderUi

/**
 * The header of an editorial page: its main image as a parallax header with the heading (or the
 * page title), the ingress and the main call to action on top. [scrollOffset],
 * [isHeaderInvisible] and [updateToolbarAlpha] drive the parallax and the toolbar as
 * [ParallaxHeader] describes.
 */
@Composable
fun CellPageHeaderBlock(
    item: SanityHeaderUi,
    scrollOffset: Int,
    imageLoader: ImageLoader,
    isHeaderInvisible: Boolean,
    updateToolbarAlpha: (Float) -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    ParallaxHeader(
        imageUrl = item.imageUrl,
        // The heading below describes the page, so the image itself is decorative.
        contentDescription = null,
        scrollOffset = scrollOffset,
        isHeaderInvisible = isHeaderInvisible,
        imageLoader = imageLoader,
        updateToolbarAlpha = updateToolbarAlpha,
    ) {
        Text(
            text = item.headingText ?: item.title,
            style = TiendaTheme.typography.h2,
            color = TiendaTheme.semanticColors.text.onImage,
            textAlign = TextAlign.Center,
        )
        item.headingParagraph?.let {
            Text(
                text = it,
                modifier = Modifier.padding(top = Spacing.spaceS),
                style = TiendaTheme.typography.body,
                color = TiendaTheme.semanticColors.text.onImage,
                textAlign = TextAlign.Center,
            )
        }
        item.headingCta?.let {
            SanityCtaButton(it, onEvent, Modifier.padding(top = Spacing.spaceL))
        }
    }
}
