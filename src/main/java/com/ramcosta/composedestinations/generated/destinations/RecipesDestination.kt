/*
 * Defines the recipes tab destination and wires it up as the receiver of reload signals from five
 * other destinations. Its only argument is an optional analytics resource ID, which travels in the
 * query under the key analyticsScreen. Content registers one Boolean result recipient per sending
 * destination, reads the argument and renders RecipeMainScreen with all of them.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.feature.recipe.main.RecipeMainScreen

/**
 * The field is named analyticsScreen, not screenName as in ProductsDestination. The query key, the
 * placeholder and the bundle key all follow that name.
 */
data class RecipesNavArgs(
    val analyticsScreen: Int = R.string.analytics_screen_recipes,
)

/**
 * The recipes tab: [RecipeMainScreen]. Its one argument, the analytics screen name, is optional.
 */
object RecipesDestination : TypedDestinationSpec<RecipesNavArgs> {

    override fun invoke(navArgs: RecipesNavArgs): Direction = with(navArgs) {
        invoke(analyticsScreen)
    }

    /**
     * For example, invoke() gives "recipe_main_screen?analyticsScreen=" followed by the ID of
     * R.string.analytics_screen_recipes.
     */
    operator fun invoke(
        analyticsScreen: Int = R.string.analytics_screen_recipes,
    ): Direction = Direction("$baseRoute?analyticsScreen=${intNavType.serializeValue(analyticsScreen)}")

    override val baseRoute = "recipe_main_screen"

    override val route = "$baseRoute?analyticsScreen={analyticsScreen}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("analyticsScreen") {
                type = intNavType
                // Keep this equal to the data class default and the invoke default.
                defaultValue = R.string.analytics_screen_recipes
            },
        )

    @Composable
    override fun DestinationScope<RecipesNavArgs>.Content() {
        val (analyticsScreen) = navArgs
        // Each recipient is keyed by the sending destination's type and reads a Boolean through
        // booleanNavType. RecipeDetailDestination's side is its
        // resultBackNavigator<Boolean>(booleanNavType), so the type and nav type must stay paired
        // on both ends.
        RecipeMainScreen(
            reloadNeedFromDinner = resultRecipient<DinnerBuilderDestination, Boolean>(booleanNavType),
            reloadNeedFromShopListDetail = resultRecipient<ShopListDetailDestination, Boolean>(booleanNavType),
            reloadNeedFromRecipeDetail = resultRecipient<RecipeDetailDestination, Boolean>(booleanNavType),
            reloadNeedFromImporter = resultRecipient<ListToDinnerImporterDestination, Boolean>(booleanNavType),
            reloadNeedFromShopList = resultRecipient<ShoppingListsDestination, Boolean>(booleanNavType),
            navigator = destinationsNavigator,
            analyticsScreen = analyticsScreen,
        )
    }

    /**
     * The throw happens only when neither a value nor the declared default reached the bundle.
     */
    override fun argsFrom(bundle: Bundle?): RecipesNavArgs = RecipesNavArgs(
        analyticsScreen = intNavType.safeGet(bundle, "analyticsScreen")
            ?: throw RuntimeException("'analyticsScreen' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): RecipesNavArgs = RecipesNavArgs(
        analyticsScreen = intNavType.get(savedStateHandle, "analyticsScreen")
            ?: throw RuntimeException("'analyticsScreen' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "RecipesDestination"
}
