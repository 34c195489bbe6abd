package no.norsatix.tienda.api.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An address found by the address search. [isAddressValid] is false for an address that can't be
 * picked for delivery.
 */
@Serializable
data class AddressDto(
    @SerialName("address_id") val id: String,
    @SerialName("address_display") val streetAndNumber: String,
    @SerialName("zip_code_and_place") val zipCodeAndCity: String,
    @SerialName("is_valid") val isAddressValid: Boolean,
)
