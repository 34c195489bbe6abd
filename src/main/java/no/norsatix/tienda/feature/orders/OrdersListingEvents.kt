package no.norsatix.tienda.feature.orders

import no.norsatix.tienda.core.ui.model.UiEvent

sealed class OrdersListingEvents : UiEvent {
    /**
     * Asks for the page of a paged list found at [url], sent when its load-more row shows.
     */
    data class FetchNextPage(val url: String) : OrdersListingEvents()
}
