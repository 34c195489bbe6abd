/*
 * Holds the items of an order list, empty by default.
 */
package no.norsatix.tienda.feature.orders.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

data class OrderListModel(
    val items: List<GenericListItem> = emptyList(),
)
