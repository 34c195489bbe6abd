package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.LocalWindowSizeClass
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * The top of a content block: its [title] when present, then [content] (the block's text), inset
 * like the other blocks.
 */
@Composable
fun SanityBlockHeader(
    title: String?,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = getHorizontalPadding(), vertical = Spacing.spaceL),
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceS),
    ) {
        title?.let {
            Text(
                text = it,
                style = TiendaTheme.typography.heading,
                color = TiendaTheme.semanticColors.text.primary,
            )
        }
        content()
    }
}

/**
 * Plain text lines of a block, one text each.
 */
@Composable
fun SanityTextLines(lines: List<String>) {
    lines.forEach {
        Text(
            text = it,
            style = TiendaTheme.typography.body,
            color = TiendaTheme.semanticColors.text.primary,
        )
    }
}

/**
 * Horizontal inset of an item that takes one column of the grid: the block inset on compact
 * widths, where the grid has one column, and half of it on wider ones, so two columns side by side
 * keep the block inset between them.
 */
@Composable
fun getColumnItemPadding(): Dp =
    if (LocalWindowSizeClass.current.widthSizeClass != WindowWidthSizeClass.Compact) {
        getHorizontalPadding() / 2
    } else {
        getHorizontalPadding()
    }
