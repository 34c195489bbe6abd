/*
 * A single shared list item for the add-dinner button, with an empty title and no focus request.
 */
package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

data object AddDinnerButtonUiItem : GenericListItem {
    override val title: String = ""
    override val requestAccessibilityFocus: Boolean = false
}
