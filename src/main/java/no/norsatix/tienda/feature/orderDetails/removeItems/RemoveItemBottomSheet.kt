package no.norsatix.tienda.feature.orderDetails.removeItems

import com.belretec.messenger.support.w81

/**
 * Sheet states for item removal; NoSheet means none is open.
 */
sealed class RemoveItemBottomSheet: w81 {
    data object NoSheet : RemoveItemBottomSheet()
    data class ConfirmDeleteBottomSheet(val isRemovingAllItems: Boolean) : RemoveItemBottomSheet()
    data object BundleDealsBottomSheet : RemoveItemBottomSheet()
}
