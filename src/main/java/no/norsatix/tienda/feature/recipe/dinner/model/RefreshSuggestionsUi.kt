/*
 * Defines a singleton list item that has no title and never requests accessibility focus.
 */
package no.norsatix.tienda.feature.recipe.dinner.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

data object RefreshSuggestionsUi : GenericListItem {
    override val requestAccessibilityFocus: Boolean = false
    override val title: Nothing? = null
}
