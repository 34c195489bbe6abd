package com.belretec.messenger.support

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.ramcosta.composedestinations.spec.Direction
import no.norsatix.tienda.app.navigation.model.RecipeDetail

/**
 * Directions to the recipe detail screen (RecipeDetailsScreen), which takes the recipe as its
 * route argument and the analytics screen name as an optional query argument.
 */
object RecipeNavigation {

    private const val BASE_ROUTE = "recipe_details_screen"

    private val recipeDetailSerializer = DefaultParcelableNavTypeSerializer(RecipeDetail::class.java)

    fun toRecipeDetail(navigationModel: RecipeDetail, screenName: Int): Direction = Direction(
        "$BASE_ROUTE/${encodeForRoute(recipeDetailSerializer.toRouteString(navigationModel))}" +
            "?analyticsScreenName=${intNavType.serializeValue(screenName)}",
    )
}
