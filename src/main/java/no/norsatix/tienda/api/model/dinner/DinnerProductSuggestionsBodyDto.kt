package no.norsatix.tienda.api.model.dinner

import kotlinx.serialization.Serializable

/**
 * Asks for products that go with a dinner: its title and the ids of the products already picked.
 * An empty title with no picks asks for default suggestions.
 */
@Serializable
data class DinnerProductSuggestionsBodyDto(
    val title: String,
    val selected_product_ids: List<Int>,
)
