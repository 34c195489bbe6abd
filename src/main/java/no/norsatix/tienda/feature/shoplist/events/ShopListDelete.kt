package no.norsatix.tienda.feature.shoplist.events

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The swipe action to remove list [id].
 */
data class ShopListDelete(val id: Int) : UiEvent
