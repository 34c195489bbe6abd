package com.belretec.messenger.support

import com.ramcosta.composedestinations.spec.Direction

/**
 * Routes into the order complaint flow. The program holds no complaint screens yet, so no
 * destination is registered under these routes.
 */
object ComplaintRoutes {

    /** The flow's first step: choosing the ordered items the complaint is about. */
    const val FILE_COMPLAINT = "select_complaint_items_screen"

    fun route(route: String): Direction = Direction(route)
}
