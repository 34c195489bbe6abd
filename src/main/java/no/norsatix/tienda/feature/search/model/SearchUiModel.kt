package no.norsatix.tienda.feature.search.model

import no.norsatix.tienda.core.common.ui.compose.model.tab.TabUiModel
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.feature.products.filter.FilterUiModel

/**
 * One page of search results ready to show: the tabs ([tabData]), the filter row ([chipData]) and
 * the rows of each tab ([listData], in tab order, at least one list).
 */
data class SearchUiModel(
    val tabData: TabUiModel,
    val chipData: FilterUiModel,
    val listData: List<List<GenericListItem>>,
)
