/*
 * A titled plan of recipes as a list row.
 */
package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * slug is required, and the private description and alert still affect equality.
 */
data class RecipePlanUiItem(
    override val title: String,
    val recipes: List<RecipeUiItem>,
    private val description: String? = null,
    private val alert: AlertUiItem? = null,
    val slug: String,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
