/*
 * List row for the empty dinner state, flagging whether suggestions are empty.
 */
package no.norsatix.tienda.feature.recipe.dinner.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The title defaults to the literal class name string.
 */
data class EmptyDinnerUi(
    override val title: String? = "EmptyDinnerUi",
    override val requestAccessibilityFocus: Boolean = false,
    val emptySuggestions: Boolean
): GenericListItem
