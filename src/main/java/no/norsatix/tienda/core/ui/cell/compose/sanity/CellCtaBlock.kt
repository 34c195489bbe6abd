/*
 * Draws a call-to-action block as one composable, not as grid items. The raw header text is parsed
 * into paragraphs once per text value. The title, the paragraphs and the button are then stacked
 * in a centred column inside a padded, rounded, highlighted box. Links in the text and the button
 * both report through the same onEvent, which receives events built by the shared link helpers.
 */
package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.sanity.CtaBlockUi
import no.norsatix.tienda.data.mapper.toParagraphs

/**
 * A call-to-action block: a highlighted box with the title, the header text and the link's
 * button, centred.
 */
@Composable
fun CellCtaBlock(
    item: CtaBlockUi,
    onEvent: (UiEvent) -> Unit,
) {
    // Keying remember on textRawHeader means the text is parsed again only when that value
    // changes, not on every recomposition. The result may be null, and the text section below
    // handles that.
    val paragraphs = remember(item.textRawHeader) { item.textRawHeader.toParagraphs() }
    // The order of the modifiers matters. The first padding insets the box from the screen edges
    // before the background is drawn, so the rounded colour sits inside that inset. The last
    // padding then insets the content within the box. Moving the background before the first
    // padding would paint it out to the screen edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = getHorizontalPadding(), vertical = Spacing.spaceL)
            .background(
                TiendaTheme.semanticColors.highlight.default,
                RoundedCornerShape(TiendaDimensions.cornerRadiusNormal),
            )
            .padding(Spacing.spaceXxl),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceL),
    ) {
        item.title?.let {
            Text(
                text = it,
                style = TiendaTheme.typography.heading,
                color = TiendaTheme.semanticColors.text.primary,
                textAlign = TextAlign.Center,
            )
        }
        // A null or empty paragraph list adds no rich-text child, so no empty text and no extra
        // spacedBy gap appear between the title and the button.
        paragraphs?.takeIf { it.isNotEmpty() }?.let {
            SanityRichText(it, onEvent, textAlign = TextAlign.Center)
        }
        // The button keeps SanityCtaButton's default primary type, while the product and text
        // blocks pass the secondary type.
        item.linkedCta?.let { SanityCtaButton(it, onEvent) }
    }
}
