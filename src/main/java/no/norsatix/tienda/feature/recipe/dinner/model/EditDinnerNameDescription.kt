/*
 * List row holding editable dinner name and description text, with no title.
 */
package no.norsatix.tienda.feature.recipe.dinner.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

data class EditDinnerNameDescription(
    val name: String,
    val description: String
): GenericListItem {
    override val title: Nothing? = null
    override val requestAccessibilityFocus: Boolean = false
    /**
     * Hashes the class name only, so every instance shares one value, or 0 if simpleName is null.
     */
    override val itemHash: Int get() = EditDinnerNameDescription::class.simpleName?.hashCode() ?: 0
}
