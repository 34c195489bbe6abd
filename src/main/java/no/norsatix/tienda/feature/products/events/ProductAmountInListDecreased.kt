package no.norsatix.tienda.feature.products.events

import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * One fewer of [item] in the list; the new amount is counted from the item as sent.
 */
data class ProductAmountInListDecreased(val item: ProductListItem) : UiEvent
