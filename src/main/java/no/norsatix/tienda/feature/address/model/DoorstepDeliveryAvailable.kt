/*
 * A list row with a title, description and action button; because it implements GenericListItem,
 * it can sit among addressResults, with accessibility focus off by default.
 */
package no.norsatix.tienda.feature.address.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi

data class DoorstepDeliveryAvailable(
    override val title: String,
    val description: String,
    val button: BlockButtonUi.ActionButton,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
