package no.norsatix.tienda.feature.orderDetails.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The order details screen. [listItems] holds every row in display order, the summary first, so an
 * index into it is a position in the screen's list. [productCount] is the number of ordered
 * products.
 */
data class OrderDetails(
    val orderSummary: OrderDetailsUIItems.OrderSummary,
    val listItems: List<GenericListItem>,
    val productCount: Int,
)
