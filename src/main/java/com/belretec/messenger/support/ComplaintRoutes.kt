package com.belretec.messenger.support

import com.ramcosta.composedestinations.spec.Direction

/**
 * Routes into the order complaint flow; [FILE_COMPLAINT] is the route of
 * SelectComplaintItemsScreenDestination, opened with its default arguments.
 */
object ComplaintRoutes {

    /** The flow's first step: choosing the ordered items the complaint is about. */
    const val FILE_COMPLAINT = "select_complaint_items_screen"

    fun route(route: String): Direction = Direction(route)
}
