package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * One cooking tip; title is its text, which may hold markdown links.
 */
data class RecipeTip(
    override val title: String,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
