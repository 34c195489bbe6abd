/*
 * Renders text with bracket links and double-asterisk bold. It builds an AnnotatedString once per
 * text and link colour, then draws it with Text. parseMarkdown walks the regex matches left to
 * right, copies the plain text between them, and adds one link or bold span per match.
 */
package no.norsatix.tienda.core.common.ui.compose.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * Text written with the small part of Markdown the content uses: `[label](url)` links and
 * `**bold**`. A tapped link hands its url to [linkClicked]; everything else is shown as written.
 */
@Composable
fun MarkdownText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    linkClicked: (String) -> Unit,
) {
    // The remembered string calls the newest linkClicked without being rebuilt when only the
    // callback changes.
    val onLink by rememberUpdatedState(linkClicked)
    val linkColor = TiendaTheme.semanticColors.text.link
    val annotated = remember(text, linkColor) { parseMarkdown(text, linkColor) { onLink(it) } }
    Text(text = annotated, modifier = modifier, style = style)
}

/**
 * The first alternative captures label and url, where the url has no whitespace or closing
 * parenthesis. The second captures bold text lazily, so two bold runs stay separate.
 */
private val markdownToken = Regex("""\[([^\]]+)]\(([^)\s]+)\)|\*\*(.+?)\*\*""")

private fun parseMarkdown(text: String, linkColor: Color, onLink: (String) -> Unit): AnnotatedString =
    buildAnnotatedString {
        var last = 0
        markdownToken.findAll(text).forEach { match ->
            append(text.substring(last, match.range.first))
            // Groups from the alternative that did not match come back empty, so an empty url
            // means bold matched.
            val (label, url, bold) = match.destructured
            if (url.isNotEmpty()) {
                val link = LinkAnnotation.Clickable(
                    tag = url,
                    styles = TextLinkStyles(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)),
                ) { onLink(url) }
                withLink(link) { append(label) }
            } else {
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(bold) }
            }
            // For example, in "a **b** c" the match spans 2..6, so last becomes 7 and " c" is
            // appended after the loop.
            last = match.range.last + 1
        }
        append(text.substring(last))
    }
