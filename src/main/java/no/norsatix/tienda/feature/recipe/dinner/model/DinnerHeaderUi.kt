/*
 * List row carrying a nullable header title and never requesting accessibility focus.
 */
package no.norsatix.tienda.feature.recipe.dinner.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

data class DinnerHeaderUi(override val title: String?): GenericListItem {
    override val requestAccessibilityFocus: Boolean = false
}
