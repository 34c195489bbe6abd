package no.norsatix.tienda.feature.orderDetails.removeItems

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * What the remove-items screen and its sheets send: a new quantity picked for an item, the bundle
 * info tapped, the removal confirmed, or the sheet dismissed.
 */
sealed class RemoveItemEvent : UiEvent {
    data class QuantitySelectionChanged(val itemId: Int, val selectedQuantity: Int) : RemoveItemEvent()

    data object ShowBundleInfo : RemoveItemEvent()

    data object ConfirmDelete : RemoveItemEvent()

    data object DismissBottomSheet : RemoveItemEvent()
}
