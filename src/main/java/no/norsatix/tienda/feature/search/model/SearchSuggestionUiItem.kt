package no.norsatix.tienda.feature.search.model

import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.api.model.search.SearchResultType
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A suggested query in the search results: a click searches [title] as [requestType].
 */
data class SearchSuggestionUiItem(
    override val title: String,
    val requestType: SearchResultType,
    val clickEventData: ClickEventData? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
