/*
 * Holds a recipe section header as a generic list row, with an optional pill and see-all
 * navigation.
 */
package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.api.model.recipe.RecipeHeaderType
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * Optional fields default to null, so a plain Normal header needs only a title.
 */
data class RecipeHeaderUiItem(
    val type: RecipeHeaderType = RecipeHeaderType.Normal,
    override val title: String,
    override val requestAccessibilityFocus: Boolean = false,
    val pillText: String? = null,
    val pillType: KPillType? = null,
    val seeAll: Navigation? = null,
) : GenericListItem
