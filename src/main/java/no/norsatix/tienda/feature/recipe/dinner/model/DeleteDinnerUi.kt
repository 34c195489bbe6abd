/*
 * Singleton list item whose title is always null and never requests focus.
 */
package no.norsatix.tienda.feature.recipe.dinner.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

data object DeleteDinnerUi : GenericListItem {
    override val title: Nothing? = null
    override val requestAccessibilityFocus: Boolean = false
}
