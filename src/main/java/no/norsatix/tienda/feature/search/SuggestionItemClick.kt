package no.norsatix.tienda.feature.search

import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.search.model.SearchSuggestionUiItem

/**
 * A click on the suggested query [item].
 */
data class SuggestionItemClick(val item: SearchSuggestionUiItem) : UiEvent
