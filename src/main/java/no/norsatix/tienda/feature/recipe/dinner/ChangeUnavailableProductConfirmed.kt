package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * An alternate was picked for an unavailable product: the item with id [productIdChangedFrom] is
 * replaced by [productChangedTo].
 */
data class ChangeUnavailableProductConfirmed(
    val productIdChangedFrom: Int,
    val productChangedTo: ProductDto
) : UiEvent
