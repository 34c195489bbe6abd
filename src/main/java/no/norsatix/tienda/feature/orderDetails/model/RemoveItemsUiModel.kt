/*
 * State for the remove-items screen: the list, an optional alert and amount text, a busy flag, and
 * counts of all items and items being removed.
 */
package no.norsatix.tienda.feature.orderDetails.model

import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.alert.AlertItem

data class RemoveItemsUiModel(
    val amountToRemove: String?,
    val alertItem: AlertItem?,
    val deletionInProgress: Boolean,
    val items: ImmutableList<GenericListItem>,
    val totalNumberOfItems: Int,
    val numberOfCurrentlyRemovingItems: Int
)
