/*
 * One recipe step and its ingredients as a list row.
 */
package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The private isReady and showDivider still count in the generated equality, and title may be
 * null.
 */
data class RecipeInstruction(
    val id: Int,
    val instruction: String,
    val ingredients: List<RecipeIngredient>,
    private val isReady: Boolean,
    private val showDivider: Boolean,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
