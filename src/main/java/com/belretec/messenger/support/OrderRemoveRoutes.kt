/*
 * Builds the navigation direction to the remove-items screen from an order number and a
 * full-screen flag.
 */
package com.belretec.messenger.support

import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.spec.Direction

/**
 * The screen for removing items from the order [orderNumber] (RemoveItemsDestination).
 */
object OrderRemoveRoutes {

    /**
     * The order number goes in the path and the flag in the query, each serialized by its own nav
     * type.
     */
    fun route(orderNumber: String, isFullScreen: Boolean): Direction = Direction(
        "remove_items_screen/${stringNavType.serializeValue("orderNumber", orderNumber)}" +
            "?isFullScreen=${booleanNavType.serializeValue(isFullScreen)}",
    )
}
