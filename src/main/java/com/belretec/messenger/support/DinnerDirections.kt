package com.belretec.messenger.support

import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.spec.Direction

/**
 * Directions to the first step of creating a dinner (DinnerNameScreen), which takes one optional
 * Boolean argument.
 */
object DinnerDirections {

    private const val BASE_ROUTE = "dinner_name_screen"

    fun actionCreateDinner(fromNoDinner: Boolean): Direction = Direction(
        "$BASE_ROUTE?dismissible=${booleanNavType.serializeValue(fromNoDinner)}",
    )
}
