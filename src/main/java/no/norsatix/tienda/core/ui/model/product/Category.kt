package no.norsatix.tienda.core.ui.model.product

import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A product category row: its title, a description (e.g. the number of products), its images and
 * where a click leads.
 */
data class Category(
    val id: Int,
    override val title: String,
    val description: String,
    val images: List<ImageUi>,
    val navigation: Navigation,
    val clickEventData: ClickEventData? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
