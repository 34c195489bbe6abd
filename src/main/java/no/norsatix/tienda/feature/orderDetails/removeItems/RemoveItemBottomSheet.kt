/*
 * Names which bottom sheet the remove-items screen shows: none, delete confirmation, or bundle
 * deals; each value is also a UiEvent.
 */
package no.norsatix.tienda.feature.orderDetails.removeItems

import no.norsatix.tienda.core.ui.model.UiEvent

sealed class RemoveItemBottomSheet: UiEvent {
    data object NoSheet : RemoveItemBottomSheet()
    data class ConfirmDeleteBottomSheet(val isRemovingAllItems: Boolean) : RemoveItemBottomSheet()
    data object BundleDealsBottomSheet : RemoveItemBottomSheet()
}
