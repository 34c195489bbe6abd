package com.belretec.messenger.support

import com.ramcosta.composedestinations.generated.navtype.ParcelableNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.spec.Direction
import no.norsatix.tienda.app.navigation.model.RecipeList

/**
 * Directions that carry the analytics screen name the opened screen reports.
 */
object AnalyticsDestinations {

    private val recipeListNavType = ParcelableNavType(RecipeList::class.java)

    /**
     * The recipe list [param] describes. The program holds no recipe list screen yet, so no
     * destination is registered under this route.
     */
    fun asDestinationWithAnalytics(param: RecipeList, analyticsScreenName: Int): Direction = Direction(
        "recipe_list_screen/${recipeListNavType.serializeValue(param)}" +
            "?analyticsScreenName=${intNavType.serializeValue(analyticsScreenName)}",
    )
}
