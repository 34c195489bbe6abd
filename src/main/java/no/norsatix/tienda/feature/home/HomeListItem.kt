package no.norsatix.tienda.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * One row of the home list: the item at [index] of [items], drawn by [HomeScreenItemContent]
 * (with a divider below it when the next item is of the same kind).
 */
@Composable
internal fun LazyItemScope.HomeListItem(
    index: Int,
    items: State<List<GenericListItem>>,
    resourceHelper: ResourceHelper,
    listEvents: (UiEvent) -> Unit,
    analyticsHelper: AnalyticsHelper,
    imageLoader: ImageLoader,
    viewModel: HomeComponentViewModel,
) {
    HomeScreenItemContent(
        items.value,
        resourceHelper,
        listEvents,
        analyticsHelper,
        imageLoader,
        viewModel,
        items,
    )(this, index)
}
