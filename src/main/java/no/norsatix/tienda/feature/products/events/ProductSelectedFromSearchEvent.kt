package no.norsatix.tienda.feature.products.events

import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * [productItem] was picked on the search screen and handed back as its result.
 */
data class ProductSelectedFromSearchEvent(val productItem: ProductListItem) : UiEvent
