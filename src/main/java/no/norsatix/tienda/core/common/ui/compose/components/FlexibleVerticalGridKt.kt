/*
 * Lays out items in rows of `columns` cells, each with equal weight so the cells in a row share
 * its width. The same spacing is used between rows and between cells.
 */
package no.norsatix.tienda.core.common.ui.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.model.GenericListItem

@Composable
fun FlexibleVerticalGrid(
    items: ImmutableList<GenericListItem>,
    modifier: Modifier = Modifier,
    columns: Int = 2,
    spacing: Dp = 0.dp,
    content: @Composable (item: GenericListItem) -> Unit,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(spacing)) {
        // chunked throws if columns is zero or less. For 5 items with 2 columns it gives rows of
        // 2, 2 and 1, and the lone last item takes the whole row width, since weight is split only
        // among the cells present.
        items.chunked(columns).forEach { chunk ->
            Row(horizontalArrangement = Arrangement.spacedBy(spacing)) {
                chunk.forEach { item ->
                    Box(modifier = Modifier.weight(1f)) {
                        content(item)
                    }
                }
            }
        }
    }
}
