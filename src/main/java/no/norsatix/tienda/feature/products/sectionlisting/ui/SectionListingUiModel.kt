package no.norsatix.tienda.feature.products.sectionlisting.ui

import no.norsatix.tienda.core.common.ui.compose.model.tab.TabUiModel
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A section listing page: its title, the section tabs (null without sections), whether the filter
 * control shows, and one list of rows per tab (one page when there are no tabs).
 */
data class SectionListingUiModel(
    val screenTitle: String?,
    val tiendaTab: TabUiModel?,
    val showFilter: Boolean,
    val pages: List<List<GenericListItem>>,
)
