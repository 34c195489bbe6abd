/*
 * Recipe intro row holding HTML text.
 */
package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * Title defaults to empty, so only htmlText is required.
 */
data class RecipeLead(
    override val title: String = "",
    override val requestAccessibilityFocus: Boolean = false,
    val htmlText: String,
) : GenericListItem
