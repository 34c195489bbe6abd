/*
 * List row carrying a nullable subheader title, with accessibility focus never requested.
 */
package no.norsatix.tienda.feature.recipe.dinner.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

data class DinnerSubheaderUi(override val title: String?): GenericListItem {
    override val requestAccessibilityFocus: Boolean = false
}
