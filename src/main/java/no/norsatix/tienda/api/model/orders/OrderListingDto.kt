package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One page of the order listing: the orders in named groups. getMoreUrl is the url of the next
 * page, present while hasMoreResults is true.
 */
@Serializable
data class OrderListingDto(
    val results: List<OrderGroupDto> = emptyList(),
    @SerialName("has_more_results")
    val hasMoreResults: Boolean = false,
    @SerialName("get_more_url")
    val getMoreUrl: String? = null,
) {
    /**
     * A named group of orders with their summed gross amount.
     */
    @Serializable
    data class OrderGroupDto(
        val name: String? = null,
        @SerialName("gross_amount")
        val grossAmount: Double? = null,
        val currency: String? = null,
        val orders: List<SummaryDto> = emptyList(),
    )
}
