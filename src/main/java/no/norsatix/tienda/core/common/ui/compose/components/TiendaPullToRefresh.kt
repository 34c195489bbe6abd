package no.norsatix.tienda.core.common.ui.compose.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Pull-to-refresh around [content]. [isRefreshing] is read on every composition, so the indicator
 * follows the caller's state; a pull calls [onRefresh].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TiendaPullToRefresh(
    isRefreshing: () -> Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    PullToRefreshBox(
        isRefreshing = isRefreshing(),
        onRefresh = onRefresh,
        modifier = modifier,
        content = content,
    )
}
