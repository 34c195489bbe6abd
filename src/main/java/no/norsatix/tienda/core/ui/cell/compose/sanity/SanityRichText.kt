/*
 * Turns a block's paragraphs into styled text. Each paragraph becomes one AnnotatedString built
 * span by span: marks map to a SpanStyle, and linked spans are wrapped in a clickable link
 * annotation. A tap on a link turns its href into a UI event through sanityHrefEvent and passes it
 * to onEvent, so rich-text links take the same routes as buttons and link rows.
 */
package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.sanity.Paragraph
import no.norsatix.tienda.core.ui.model.sanity.Span

/**
 * Rich text of an editorial block, one text per paragraph. The marks strong, em, underline and
 * strike-through style their spans; a span with a link is drawn as a link and sends its event on
 * tap.
 */
@Composable
fun SanityRichText(
    paragraphs: List<Paragraph>,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    style: TextStyle = TiendaTheme.typography.body,
    color: Color = TiendaTheme.semanticColors.text.primary,
    textAlign: TextAlign? = null,
) {
    // One link style, in the link colour and underlined, is shared by every link in every
    // paragraph of the block.
    val linkStyles = TextLinkStyles(
        SpanStyle(color = TiendaTheme.semanticColors.text.link, textDecoration = TextDecoration.Underline),
    )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceS),
    ) {
        paragraphs.forEach { paragraph ->
            Text(
                text = paragraph.toAnnotatedString(linkStyles, onEvent),
                modifier = Modifier.fillMaxWidth(),
                style = style,
                color = color,
                textAlign = textAlign ?: TextAlign.Unspecified,
            )
        }
    }
}

private fun Paragraph.toAnnotatedString(
    linkStyles: TextLinkStyles,
    onEvent: (UiEvent) -> Unit,
): AnnotatedString = buildAnnotatedString {
    // Spans are appended in order with nothing between them, so any spacing between spans must
    // already be part of their text.
    spans.forEach { span ->
        val link = span.link
        if (link != null) {
            // The href serves as the link's tag, and the tap handler turns that same href into the
            // event. The span's own style is applied inside the link, so a bold link is bold and
            // also gets the link colour and underline.
            withLink(LinkAnnotation.Clickable(link.href, linkStyles) { onEvent(sanityHrefEvent(link.href)) }) {
                withStyle(span.toSpanStyle()) { append(span.text) }
            }
        } else {
            withStyle(span.toSpanStyle()) { append(span.text) }
        }
    }
}

/**
 * Marks are matched by their exact names, and any other mark is ignored. For example, the marks
 * strong, underline and strike-through give bold weight, no italics, and underline combined with
 * line-through.
 */
private fun Span.toSpanStyle(): SpanStyle {
    val decorations = listOfNotNull(
        TextDecoration.Underline.takeIf { "underline" in styles },
        TextDecoration.LineThrough.takeIf { "strike-through" in styles },
    )
    return SpanStyle(
        fontWeight = if ("strong" in styles) FontWeight.Bold else null,
        fontStyle = if ("em" in styles) FontStyle.Italic else null,
        textDecoration = if (decorations.isEmpty()) null else TextDecoration.combine(decorations),
    )
}
