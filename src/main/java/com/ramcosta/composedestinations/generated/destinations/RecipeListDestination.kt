/*
 * Defines the recipe list destination. It passes a RecipeList through the path with a nav type
 * declared at file level, plus an optional analytics resource ID in the query. Only the navArgs
 * form of invoke exists, so callers always build RecipeListNavArgs first. Unlike
 * RecipeDetailDestination, a missing analytics ID falls back to its default in argsFrom instead of
 * throwing.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.ParcelableNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.RecipeList
import no.norsatix.tienda.feature.recipe.list.RecipeListScreen

/**
 * Built from RecipeList's Java class. It is shared by invoke, the argument declaration and both
 * argsFrom overloads, so writing and parsing the segment go through one nav type.
 */
val recipeListNavType = ParcelableNavType(RecipeList::class.java)

data class RecipeListNavArgs(
    val args: RecipeList,
    val analyticsScreenName: Int = R.string.analytics_screen_recipe_list,
)

/**
 * A list of recipes: [RecipeListScreen]. AnalyticsDestinations builds its directions.
 */
object RecipeListDestination : TypedDestinationSpec<RecipeListNavArgs> {

    override fun invoke(navArgs: RecipeListNavArgs): Direction = with(navArgs) {
        // For example, RecipeListNavArgs(list) gives "recipe_list_screen/", then the nav type's
        // text for list, then "?analyticsScreenName=" and the recipe list resource ID.
        Direction("$baseRoute/${recipeListNavType.serializeValue(args)}?analyticsScreenName=${intNavType.serializeValue(analyticsScreenName)}")
    }

    override val baseRoute = "recipe_list_screen"

    override val route = "$baseRoute/{args}?analyticsScreenName={analyticsScreenName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("args") { type = recipeListNavType },
            navArgument("analyticsScreenName") {
                type = intNavType
                defaultValue = R.string.analytics_screen_recipe_list
            },
        )

    @Composable
    override fun DestinationScope<RecipeListNavArgs>.Content() {
        val (args, analyticsScreenName) = navArgs
        RecipeListScreen(args = args, navigator = destinationsNavigator, analyticsScreenName = analyticsScreenName)
    }

    // args stays mandatory and throws when absent. The analytics ID instead defaults to
    // R.string.analytics_screen_recipe_list, the same value as the data class default and the
    // declared default.
    override fun argsFrom(bundle: Bundle?): RecipeListNavArgs = RecipeListNavArgs(
        args = recipeListNavType.safeGet(bundle, "args") ?: throw RuntimeException("'args' argument is mandatory, but was not present!"),
        analyticsScreenName = intNavType.safeGet(bundle, "analyticsScreenName") ?: R.string.analytics_screen_recipe_list,
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): RecipeListNavArgs = RecipeListNavArgs(
        args = recipeListNavType.get(savedStateHandle, "args") ?: throw RuntimeException("'args' argument is mandatory, but was not present!"),
        analyticsScreenName = intNavType.get(savedStateHandle, "analyticsScreenName") ?: R.string.analytics_screen_recipe_list,
    )

    override fun toString(): String = "RecipeListDestination"
}
