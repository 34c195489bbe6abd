package com.belretec.messenger.support

import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.spec.Direction

/**
 * The recipes and dinner lists of the order [orderNumber] (see [OrderedMealsScreenDestinationNavArgs];
 * OrderedMealsDestination).
 */
object OrderRecipeRoutes {

    fun route(screenNameId: Int, orderNumber: String): Direction = Direction(
        "ordered_meals_screen/${stringNavType.serializeValue("orderNumber", orderNumber)}" +
            "?screenName=${intNavType.serializeValue(screenNameId)}",
    )
}
