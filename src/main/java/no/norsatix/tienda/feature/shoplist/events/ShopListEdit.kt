package no.norsatix.tienda.feature.shoplist.events

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The swipe action to edit list [id], named [title].
 */
data class ShopListEdit(
    val id: Int,
    val title: String,
) : UiEvent
