/*
 * Supplies three sample recipes so a Compose preview of a recipe tile renders once per item,
 * covering different flag combinations.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import no.norsatix.tienda.feature.recipe.model.RecipeUiItem

class RecipeTilePreviewParameter : PreviewParameterProvider<RecipeUiItem> {
    /**
     * All three share id, title, image and cooking time. The first is easy, favourite and fast.
     * The second has no difficulty and is neither favourite nor fast. The third is new, with no
     * favourite value and no chef pick.
     */
    override val values: Sequence<RecipeUiItem> =
        sequenceOf(
            RecipeUiItem(
                recipeId = 0,
                title = "Middelhavssalat med ovnstekte kyllinglår",
                imageUrl = "https://images.example/recipes/recipe.jpg?auto=format&fit=crop&h=500&w=1065",
                cookingTime = "35 min",
                difficulty = "easy",
                isNew = false,
                favorite = true,
                fastCookingTime = true,
                chefPickId = 123,
            ),
            RecipeUiItem(
                recipeId = 0,
                title = "Middelhavssalat med ovnstekte kyllinglår",
                imageUrl = "https://images.example/recipes/recipe.jpg?auto=format&fit=crop&h=500&w=1065",
                cookingTime = "35 min",
                difficulty = null,
                isNew = false,
                favorite = false,
                fastCookingTime = false,
                chefPickId = 123,
            ),
            RecipeUiItem(
                recipeId = 0,
                title = "Middelhavssalat med ovnstekte kyllinglår",
                imageUrl = "https://images.example/recipes/recipe.jpg?auto=format&fit=crop&h=500&w=1065",
                cookingTime = "35 min",
                difficulty = "easy",
                isNew = true,
                favorite = null,
                fastCookingTime = false,
                chefPickId = null,
            ),
        )

    /**
     * Counts by walking the sequence on each read, giving 3; a sequenceOf sequence can be iterated
     * again, so this does not exhaust values.
     */
    override val count: Int
        get() = values.count()
}
