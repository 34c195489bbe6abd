package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.orders.OrdersListingEvents

/**
 * The spinner row at the end of a paged list. Once shown it asks for the next page: a non-empty
 * [url] is sent to [listEvents] as [OrdersListingEvents.FetchNextPage], and [onLoadMore] is
 * called.
 */
@Composable
fun CellLoadMore(
    modifier: Modifier = Modifier,
    url: String = "",
    listEvents: (UiEvent) -> Unit = {},
    onLoadMore: () -> Unit = {},
) {
    LaunchedEffect(url) {
        if (url.isNotEmpty()) listEvents(OrdersListingEvents.FetchNextPage(url))
        onLoadMore()
    }
    Box(
        modifier = modifier.padding(Spacing.spaceL),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = TiendaTheme.semanticColors.icon.brandControl)
    }
}
