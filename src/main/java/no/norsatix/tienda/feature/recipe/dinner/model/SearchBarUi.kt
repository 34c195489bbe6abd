/*
 * Defines a list item that carries a search hint; its title defaults to null and its accessibility
 * focus request defaults to off.
 */
package no.norsatix.tienda.feature.recipe.dinner.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

data class SearchBarUi(
    val hint: String,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
