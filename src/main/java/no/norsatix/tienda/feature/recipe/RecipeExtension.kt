/*
 * Builds navigation targets and display text for the recipe screens. createRecipePills returns
 * three chips whose routes come from generateRecipePillNavigation, which uses isLoginNeeded to
 * send logged-out users to login instead of the list. Difficulty values become localized labels,
 * whether they come from a raw id string or from a UI enum. Quantities are rounded to two decimals
 * and printed without a trailing ".0". shouldFillWidthRecipes picks the item types that span the
 * full width.
 */
package no.norsatix.tienda.feature.recipe

import com.belretec.messenger.support.AnalyticsDestinations
import com.belretec.messenger.support.LoginDestination

import kotlin.math.pow
import kotlin.math.roundToInt

import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.recipe.RecipeDifficultyDto
import no.norsatix.tienda.api.model.recipe.recipelist.ChipItem
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.RecipeList
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi.ChipsGroupItemUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi.RecipeSuggestionUi
import no.norsatix.tienda.feature.recipe.list.RecipeListType
import no.norsatix.tienda.feature.recipe.list.RecipeListType.AllRecipes
import no.norsatix.tienda.feature.recipe.list.RecipeListType.RecipesPlan
import no.norsatix.tienda.feature.recipe.list.RecipeListType.RecipesPurchased
import no.norsatix.tienda.feature.recipe.list.RecipeListType.RecipesSaved
import no.norsatix.tienda.feature.recipe.list.RecipeListType.RecipesTag
import no.norsatix.tienda.feature.recipe.model.RecipeCarouselUiItem
import no.norsatix.tienda.feature.recipe.model.RecipeHeaderUiItem
import no.norsatix.tienda.feature.recipe.model.RecipePlanUiItem
import timber.log.Timber

/**
 * The chips come in a fixed order: purchased, saved, all recipes. Each chip uses one string
 * resource for both its text and its list title, and only the saved chip has an icon.
 */
fun createRecipePills(
    isLoggedIn: Boolean,
    resourceHelper: ResourceHelper,
): List<ChipItem> {
    return listOf(
        ChipItem(
            text = resourceHelper.getString(R.string.recipe_listings_purchased_title),
            id = RecipesPurchased,
            navigation = generateRecipePillNavigation(
                isLoggedIn = isLoggedIn,
                titleRes = R.string.recipe_listings_purchased_title,
                type = RecipesPurchased,
            )
        ),
        ChipItem(
            text = resourceHelper.getString(R.string.recipe_listings_saved_title),
            icon = ImageUi.VectorResource(
                id = se.mathem.mathem.R.drawable.ic_favorite_rounded_outline,
            ),
            id = RecipesSaved,
            navigation = generateRecipePillNavigation(
                isLoggedIn = isLoggedIn,
                titleRes = R.string.recipe_listings_saved_title,
                type = RecipesSaved,
            )
        ),
        ChipItem(
            text = resourceHelper.getString(R.string.recipe_listings_recent_title),
            id = AllRecipes,
            navigation = generateRecipePillNavigation(
                isLoggedIn = isLoggedIn,
                titleRes = R.string.recipe_listings_recent_title,
                type = AllRecipes,
            )
        )
    )
}

private fun generateRecipePillNavigation(
    isLoggedIn: Boolean,
    titleRes: Int,
    type: RecipeListType,
): Navigation {
    // Example: a logged-out user tapping the purchased pill gets LoginDestination, while the
    // all-recipes pill still opens the list. Logged-in users always get the list, wrapped with the
    // recipe-list analytics screen name.
    val route = if (isLoggedIn.not() && type.isLoginNeeded()) {
        LoginDestination
    } else {
        AnalyticsDestinations.asDestinationWithAnalytics(
            RecipeList(
                titleRes = titleRes,
                type = type,
            ),
            analyticsScreenName = R.string.analytics_screen_recipe_list,
        )
    }

    return Navigation.Direction(
        direction = route,
    )
}

/**
 * Unlike the pills, this passes the plan's title text rather than a resource and never checks
 * login, which RecipesPlan does not need. The slug selects the plan.
 */
fun generateViewAllCarouselNavigation(item: RecipeCarouselUiItem): Navigation.Direction {
    return Navigation.Direction(
        AnalyticsDestinations.asDestinationWithAnalytics(
            RecipeList(
                title = item.planUiItem.title,
                type = RecipesPlan(item.planUiItem.slug),
            ),
            analyticsScreenName = R.string.analytics_screen_recipe_category,
        )
    )
}

/**
 * The raw difficulty is compared with each RecipeDifficultyDto id. Null or any other value is
 * logged at debug level and yields an empty label.
 */
fun getDifficultyText(context: ResourceHelper, difficulty: String?): String = when (difficulty) {
    RecipeDifficultyDto.Easy.id -> context.getString(R.string.recipe_difficulty_easy)
    RecipeDifficultyDto.Medium.id -> context.getString(R.string.recipe_difficulty_medium)
    RecipeDifficultyDto.Hard.id -> context.getString(R.string.recipe_difficulty_hard)
    else -> {
        Timber.d("Difficulty $difficulty not supported")
        ""
    }
}

/**
 * The when has no else branch, so it must cover every list type and a new type needs a case here.
 * Only the saved and purchased lists require login.
 */
fun RecipeListType.isLoginNeeded(): Boolean = when (this) {
    is AllRecipes -> false
    is RecipesSaved -> true
    is RecipesPurchased -> true
    is RecipesTag -> false
    is RecipesPlan -> false
}

/**
 * The value is scaled up, rounded to the nearest integer and scaled back. For example, 1.2345 with
 * two digits gives 123.45, then 123, then 1.23.
 */
fun Double.round(numFractionDigits: Int) = (10.0.pow(numFractionDigits) * this).roundToInt() / 10.0.pow(numFractionDigits)

fun String.roundQuantity() = toDouble().roundQuantity()
fun Double.roundQuantity(): String {
    val round = round(numFractionDigits = 2)

    // Whole results drop the fraction: 1.999 rounds to 2.0 and prints "2", while 1.5 prints "1.5".
    return if (round == round.toInt().toDouble()) {
        round.toInt().toString()
    } else {
        round.toString()
    }
}

fun GenericListItem?.shouldFillWidthRecipes(): Boolean {
    // A null receiver fails every is check, so it returns false.
    return this is RecipeHeaderUiItem || this is RecipePlanUiItem || this is RecipeCarouselUiItem || this is ChipsGroupItemUi
}

fun RecipeSuggestionUi.Difficulty.toText(resourceHelper: ResourceHelper): String? {
    return when (this) {
        RecipeSuggestionUi.Difficulty.Easy -> resourceHelper.getString(R.string.recipe_difficulty_easy)
        RecipeSuggestionUi.Difficulty.Medium -> resourceHelper.getString(R.string.recipe_difficulty_medium)
        RecipeSuggestionUi.Difficulty.Hard -> resourceHelper.getString(R.string.recipe_difficulty_hard)
        // Unknown maps to null here, whereas getDifficultyText returns an empty string for
        // unmatched values.
        RecipeSuggestionUi.Difficulty.Unknown -> null
    }
}
