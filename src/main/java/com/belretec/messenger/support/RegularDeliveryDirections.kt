package com.belretec.messenger.support

import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.spec.Direction

/**
 * Directions to the sheet that skips the next regular delivery or cancels the whole reservation
 * (CancelRecurringDeliveryBottomSheet); the analytics screen name and the flag are its query
 * arguments.
 */
object RegularDeliveryDirections {

    private const val BASE_ROUTE = "cancel_recurring_delivery_bottom_sheet"

    fun route(analyticsScreen: Int, cancelReservation: Boolean): Direction = Direction(
        "$BASE_ROUTE?analyticsScreen=${intNavType.serializeValue(analyticsScreen)}" +
            "&cancelReservation=${booleanNavType.serializeValue(cancelReservation)}",
    )
}
