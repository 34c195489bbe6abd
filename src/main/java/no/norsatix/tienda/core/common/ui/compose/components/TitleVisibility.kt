package no.norsatix.tienda.core.common.ui.compose.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

/**
 * Whether the toolbar should show the title: true once the list's first item, its heading, has
 * scrolled completely off screen.
 */
@Composable
fun LazyListState.isTitleVisible(): State<Boolean> =
    remember(this) { derivedStateOf { firstVisibleItemIndex > 0 } }
