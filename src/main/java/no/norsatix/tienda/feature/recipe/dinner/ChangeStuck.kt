package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * Sets the amount of [productItem] in the dinner to [stuck]; 0 removes it.
 */
data class ChangeStuck(
    val productItem: ProductListItem,
    val stuck: Int
) : UiEvent
