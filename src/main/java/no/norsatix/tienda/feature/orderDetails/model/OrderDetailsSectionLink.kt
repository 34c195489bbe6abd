package no.norsatix.tienda.feature.orderDetails.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi

/**
 * A link row of the order details screen (order info, recipes, more options…): its title, the icon
 * before it and the event sent when it is tapped.
 */
data class OrderDetailsSectionLink(
    override val title: String,
    val startDrawable: BlockImageUi,
    val action: UiEvent,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
