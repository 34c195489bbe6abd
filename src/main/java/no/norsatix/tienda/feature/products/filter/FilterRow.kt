/*
 * Renders a horizontally scrolling strip of chips on the theme's primary background: a fixed
 * filter-button chip first, then one filter chip per entry in the model's active filter list.
 * Clicks change no state here. They go out through the events callback as OnClickFilterButton, or
 * as OnClickFilterChip carrying the clicked model, so the caller decides what happens. The image
 * loader defaults to a Koin-injected one and only the button chip uses it.
 */
package no.norsatix.tienda.feature.products.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape

import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent

import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KChip
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KFilterChip
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader

import org.koin.compose.koinInject

@Composable
fun FilterRow(
    data: FilterUiModel,
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader = koinInject(),
    events: (UiEvent) -> Unit,
) {
    // fillMaxWidth comes after the caller's modifier, so the row spans the available width.
    // contentPadding insets the first and last chip without clipping chips that scroll under it.
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = TiendaTheme.semanticColors.background.primary,
                shape = RectangleShape
            ),
        contentPadding = PaddingValues(
            horizontal = Spacing.horizontalPadding,
            vertical = Spacing.verticalPadding
        ),
        horizontalArrangement = Arrangement.spacedBy(Spacing.itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The filter button comes first, followed by one chip per active filter
        item(key = "FilterButton") {
            // The constant key gives the button a stable identity, so animateItem can animate its
            // placement as the chips after it change.
            KChip(
                model = data.filterChip,
                modifier = Modifier.animateItem(),
                imageLoader = imageLoader,
                onClick = { events(OnClickFilterButton) }
            )
        }
        // Items are keyed by filterGroupId, so each group may appear at most once, since LazyRow
        // rejects duplicate keys. An empty list leaves only the button.
        items(
            data.activeFilters,
            key = { it.filterGroupId }
        ) { filterChip ->
            KFilterChip(
                text = filterChip.filterLabel,
                chipVariant = filterChip.filterState,
                onClick = { events(OnClickFilterChip(filterChip)) },
                modifier = Modifier.animateItem()
            )
        }
    }
}
