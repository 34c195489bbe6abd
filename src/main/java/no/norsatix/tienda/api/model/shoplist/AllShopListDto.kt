package no.norsatix.tienda.api.model.shoplist

import kotlinx.serialization.Serializable

/**
 * One page of the user's lists. [next] is the address of the following page, null on the last one.
 */
@Serializable
data class AllShopListDto(
    val results: List<ShopListDto>? = null,
    val next: String? = null,
)
