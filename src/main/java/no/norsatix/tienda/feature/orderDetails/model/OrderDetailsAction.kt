package no.norsatix.tienda.feature.orderDetails.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * An action offered for an order (order again, report an issue, the primary action). [subtext] is
 * the line shown under the title, if any; [action] is sent when the action is chosen.
 */
data class OrderDetailsAction(
    override val title: String,
    val subtext: String?,
    val action: UiEvent,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
