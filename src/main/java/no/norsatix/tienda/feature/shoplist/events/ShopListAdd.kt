package no.norsatix.tienda.feature.shoplist.events

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * Sent when the selectable list [id] is tapped; [isAdded] tells whether it is already added.
 */
data class ShopListAdd(
    val id: Int,
    val isAdded: Boolean,
) : UiEvent
