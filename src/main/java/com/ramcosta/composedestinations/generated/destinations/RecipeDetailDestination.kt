/*
 * Defines the recipe detail destination. A custom-typed RecipeDetail is carried in the path and an
 * optional analytics resource ID in the query. invoke builds the route string, arguments tells
 * navigation how to parse both placeholders, and argsFrom rebuilds RecipeDetailNavArgs from a
 * Bundle or SavedStateHandle. Content also gives the screen a Boolean result navigator, and
 * RecipesDestination listens for that result through resultRecipient<RecipeDetailDestination,
 * Boolean>.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.recipeDetailNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import com.ramcosta.composedestinations.scope.resultBackNavigator
import no.norsatix.tienda.app.navigation.model.RecipeDetail
import no.norsatix.tienda.feature.recipe.detail.RecipeDetailsScreen

/**
 * Content destructures these by position, so args must stay first and analyticsScreenName second.
 */
data class RecipeDetailNavArgs(
    val args: RecipeDetail,
    val analyticsScreenName: Int = R.string.analytics_screen_recipe_detail,
)

/**
 * A recipe: [RecipeDetailsScreen]. Returns true to its opener when the recipe's like changed.
 */
object RecipeDetailDestination : TypedDestinationSpec<RecipeDetailNavArgs> {

    override fun invoke(navArgs: RecipeDetailNavArgs): Direction = with(navArgs) {
        invoke(args, analyticsScreenName)
    }

    /**
     * For example, invoke(detail) writes recipeDetailNavType's text for detail as the path
     * segment. It then writes the ID of R.string.analytics_screen_recipe_detail as the
     * analyticsScreenName query value.
     */
    operator fun invoke(
        args: RecipeDetail,
        analyticsScreenName: Int = R.string.analytics_screen_recipe_detail,
    ): Direction = Direction(
        "$baseRoute/${recipeDetailNavType.serializeValue(args)}?analyticsScreenName=${intNavType.serializeValue(analyticsScreenName)}",
    )

    override val baseRoute = "recipe_details_screen"

    override val route = "$baseRoute/{args}?analyticsScreenName={analyticsScreenName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("args") {
                type = recipeDetailNavType
            },
            navArgument("analyticsScreenName") {
                type = intNavType
                // This is the same resource as the data class default and the invoke default. If
                // the three differ, a route without the query would give a different value than a
                // direct call.
                defaultValue = R.string.analytics_screen_recipe_detail
            },
        )

    @Composable
    override fun DestinationScope<RecipeDetailNavArgs>.Content() {
        val (args, analyticsScreenName) = navArgs
        // The Boolean type and booleanNavType here pair with the resultRecipient in
        // RecipesDestination, which declares the same type and the same nav type.
        RecipeDetailsScreen(
            args = args,
            navigator = destinationsNavigator,
            resultNavigator = resultBackNavigator<Boolean>(booleanNavType),
            analyticsScreenName = analyticsScreenName,
        )
    }

    /**
     * args has no default and throws when missing. analyticsScreenName throws only when the
     * declared default did not reach the bundle either.
     */
    override fun argsFrom(bundle: Bundle?): RecipeDetailNavArgs = RecipeDetailNavArgs(
        args = recipeDetailNavType.safeGet(bundle, "args")
            ?: throw RuntimeException("'args' argument is mandatory, but was not present!"),
        analyticsScreenName = intNavType.safeGet(bundle, "analyticsScreenName")
            ?: throw RuntimeException("'analyticsScreenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): RecipeDetailNavArgs = RecipeDetailNavArgs(
        args = recipeDetailNavType.get(savedStateHandle, "args")
            ?: throw RuntimeException("'args' argument is mandatory, but was not present!"),
        analyticsScreenName = intNavType.get(savedStateHandle, "analyticsScreenName")
            ?: throw RuntimeException("'analyticsScreenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "RecipeDetailDestination"
}
