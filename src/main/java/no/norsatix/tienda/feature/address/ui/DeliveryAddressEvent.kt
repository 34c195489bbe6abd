package no.norsatix.tienda.feature.address.ui

import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.address.model.UserAddress

/**
 * What an address card asks of the address list: edit or delete the address, set up doorstep
 * delivery for it, or switch doorstep delivery on or off.
 */
sealed interface DeliveryAddressEvent : UiEvent {
    data class Edit(val address: UserAddress) : DeliveryAddressEvent

    data class Delete(val address: UserAddress) : DeliveryAddressEvent

    data class SetUpDoorstep(val address: UserAddress) : DeliveryAddressEvent

    data class ToggleDoorstep(val address: UserAddress, val isEnabled: Boolean) : DeliveryAddressEvent
}
