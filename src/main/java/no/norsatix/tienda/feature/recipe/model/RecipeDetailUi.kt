package no.norsatix.tienda.feature.recipe.model

import androidx.annotation.StringRes
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.recipe.RecipeDifficultyDto
import no.norsatix.tienda.core.common.ui.compose.model.tab.TiendaTab
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The recipe detail screen: header data, the ingredient list used for the cart, and the rows of
 * each tab. url is the recipe's web address used for sharing; imageUrl is its picture.
 */
data class RecipeDetailUi(
    val id: Int,
    val title: String,
    val url: String,
    val imageUrl: String,
    val providerName: String,
    val isLikedByUser: Boolean,
    val totalPrice: String,
    val accessibilityTotalAcc: String,
    val pricePerPortion: String,
    val accessibilityPricePerPortion: String,
    val totalPortion: Int,
    val numberOfPortionsText: String,
    val cookingDuration: String,
    val accessibilityCookingDuration: String,
    val difficulty: RecipeDifficultyDto?,
    val ingredient: IngredientListUiItem,
    val instructions: InstructionGroup?,
    val ingredientsSummary: RecipeSummary,
    /** Ids of the ingredients the recipe comes with checked; restored while nothing is selected. */
    val originalSelected: List<Int>,
    val paywalledItems: List<String?>,
    val isPromoted: Boolean,
    val recipeTabs: RecipeTabs,
    /** Rows shown under every tab. */
    val footerItems: List<GenericListItem>,
    val minNumPortions: Int,
    val maxNumPortions: Int,
) {
    /**
     * The "how to" part of the recipe: lead, ingredient groups under their header, then the steps
     * under theirs, then the tips.
     */
    data class InstructionGroup(
        val lead: RecipeLead?,
        val tipsTitle: RecipeInstructionHeader,
        val instructionIngredients: List<RecipeIngredientGroup>,
        val instructionsTitle: RecipeInstructionHeader,
        val instructions: List<RecipeInstruction>,
        val tips: List<RecipeTip>,
    ) {
        /**
         * All rows in display order.
         */
        val listItems: List<GenericListItem>
            get() = listOfNotNull<GenericListItem>(lead) +
                tipsTitle +
                instructionIngredients +
                instructionsTitle +
                instructions +
                tips
    }

    /**
     * The tab row and, by tab id, the rows each tab shows.
     */
    data class RecipeTabs(
        val tabs: List<TiendaTab>,
        val pagerItems: Map<String, List<GenericListItem>>,
    )

    /**
     * The tabs of the screen; a tab's id is the entry name.
     */
    enum class RecipeTabsUi(@StringRes val titleRes: Int) {
        Products(R.string.recipe_info_ingredients),
        HowTo(R.string.recipe_info_instructions),
    }
}
