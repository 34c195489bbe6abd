package no.norsatix.tienda.feature.foryou.model

import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.compose.model.tab.TabUiModel
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The For You tab: its tab row, one page of rows per tab (in tab order) and the actions above
 * the pages.
 */
data class ForYouUiModel(
    val title: String,
    val tabUiModel: TabUiModel,
    val pages: ImmutableList<List<GenericListItem>>,
    val actions: ImmutableList<ForYouAction>,
)
