/*
 * Navigation arguments for a screen, defaulting to full screen and the complaint-items analytics
 * string resource.
 */
package com.belretec.messenger.support

import no.norsatix.tienda.R

data class SelectComplaintItemsScreenDestinationNavArgs(
    val isFullScreen: Boolean = true,
    val screenName: Int = R.string.analytics_screen_order_complaint_items
)
