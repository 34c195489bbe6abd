/*
 * Describes a heading entry within recipe list data, with an optional pill label and an optional
 * see-all navigation target.
 */
package no.norsatix.tienda.api.model.recipe

import no.norsatix.tienda.api.model.recipe.recipelist.RecipeData
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType

data class RecipeHeader(
    val title: String?,
    val type: RecipeHeaderType = RecipeHeaderType.Normal,
    val pillText: String? = null,
    val pillType: KPillType? = null,
    val seeAll: Navigation? = null,
) : RecipeData
