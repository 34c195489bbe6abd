package no.norsatix.tienda.core.common.ui.compose.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable

/**
 * Adds one lazy row per item of [items], giving [itemContent] the item's index as well. [key]
 * gets the item and its index; without it, rows are keyed by position. [divider], when given, is
 * drawn below every row with that row's index and decides itself whether to show anything.
 */
fun <T> LazyListScope.tiendaItems(
    items: List<T>,
    key: ((item: T, index: Int) -> Any)? = null,
    divider: (@Composable LazyItemScope.(index: Int) -> Unit)? = null,
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
) {
    itemsIndexed(
        items = items,
        key = key?.let { itemKey -> { index: Int, item: T -> itemKey(item, index) } },
    ) { index, item ->
        itemContent(index, item)
        divider?.invoke(this, index)
    }
}
