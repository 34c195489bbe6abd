/*
 * Holds an order number plus a screen-name string resource, which defaults to the ordered-recipes
 * analytics name.
 */
package com.belretec.messenger.support

import no.norsatix.tienda.R

data class OrderedMealsScreenDestinationNavArgs(
    val orderNumber: String,
    val screenName: Int = R.string.analytics_screen_ordered_recipes,
)
