package com.belretec.messenger.support

import com.ramcosta.composedestinations.generated.destinations.RecipeListDestination
import com.ramcosta.composedestinations.generated.destinations.RecipeListNavArgs
import com.ramcosta.composedestinations.spec.Direction
import no.norsatix.tienda.app.navigation.model.RecipeList

/**
 * Directions that carry the analytics screen name the opened screen reports.
 */
object AnalyticsDestinations {

    /**
     * The recipe list [param] describes ([RecipeListDestination]), reporting [analyticsScreenName].
     */
    fun asDestinationWithAnalytics(param: RecipeList, analyticsScreenName: Int): Direction =
        RecipeListDestination(RecipeListNavArgs(param, analyticsScreenName))
}
