package com.belretec.messenger.support

import no.norsatix.tienda.core.ui.model.UiEvent

/** What the delivery options screen asks of its view model. */
sealed interface DeliveryOptionsEvent : UiEvent {

    /** Deliveries go to the saved address [id]. */
    data class Choose(val id: String) : DeliveryOptionsEvent
}
