package no.norsatix.tienda.api.model.recipe.recipelist

import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.feature.recipe.list.RecipeListType

/**
 * One pill on the recipes page: its label, an optional icon, the list it opens and where a tap
 * leads.
 */
data class ChipItem(
    val text: String,
    val icon: ImageUi? = null,
    val id: RecipeListType,
    val navigation: Navigation,
)
