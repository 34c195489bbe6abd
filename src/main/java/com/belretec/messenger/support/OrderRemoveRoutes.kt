package com.belretec.messenger.support

import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.spec.Direction

/**
 * The screen for removing items from the order [orderNumber]. The program holds no such screen
 * yet, so no destination is registered under this route.
 */
object OrderRemoveRoutes {

    fun route(orderNumber: String, isFullScreen: Boolean): Direction = Direction(
        "remove_items_screen/${stringNavType.serializeValue("orderNumber", orderNumber)}" +
            "?isFullScreen=${booleanNavType.serializeValue(isFullScreen)}",
    )
}
