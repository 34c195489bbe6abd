package com.belretec.messenger.support

/** The arguments of [SelectComplaintReasonsDestination]: the products picked of order [orderId]. */
data class SelectComplaintReasonsNavArgs(
    val selectedItemIds: IntArray,
    val orderId: String,
    val isFullScreen: Boolean,
    val screenName: Int,
)
