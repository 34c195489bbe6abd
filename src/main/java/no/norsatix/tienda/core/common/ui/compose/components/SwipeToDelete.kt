package no.norsatix.tienda.core.common.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * Wraps [content] in a row that is removed by swiping it from end to start: the swipe uncovers a
 * delete mark and, once it passes the threshold, calls [onDelete]. The row itself is not hidden
 * here; it goes when the caller's list no longer holds it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwipeToDelete(
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val state = rememberSwipeToDismissBoxState(
        confirmValueChange = { value ->
            if (value == SwipeToDismissBoxValue.EndToStart) onDelete()
            // The row springs back; the list drops it once the removal is done.
            false
        },
    )
    SwipeToDismissBox(
        state = state,
        modifier = modifier,
        enableDismissFromStartToEnd = false,
        backgroundContent = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(TiendaTheme.semanticColors.background.critical)
                    .padding(horizontal = Spacing.spaceL),
                contentAlignment = Alignment.CenterEnd,
            ) {
                Icon(
                    painter = painterResource(se.mathem.mathem.R.drawable.ic_delete_rounded_outline),
                    contentDescription = null,
                    tint = TiendaTheme.semanticColors.icon.critical,
                )
            }
        },
    ) {
        content()
    }
}
