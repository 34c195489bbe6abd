/*
 * Models a delivery address read from or written to JSON with kotlinx.serialization, mapping the
 * snake_case wire keys onto differently named Kotlin properties, such as zip_place to city.
 */
package no.norsatix.tienda.api.model.delivery

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must appear in the JSON, or decoding throws a MissingFieldException.
 * Absent optional keys become null. Renaming a property keeps the wire format, but changing a
 * SerialName does not.
 */
@Serializable
public data class DeliveryAddressDto(
    @SerialName("user_delivery_address_id") val id: String,
    @SerialName("address_extra") val extra: String? = null,
    @SerialName("user_specified_name") val customName: String? = null,
    @SerialName("address_display") val streetAndNumber: String,
    @SerialName("zip_code") val zipCode: String,
    @SerialName("zip_place") val city: String,
    @SerialName("user_instructions") val instructions: String? = null,
    @SerialName("is_primary") val isPrimary: Boolean? = null,
    @SerialName("is_unattended_delivery_available") val isUnattendedDeliveryAvailable: Boolean,
    @SerialName("has_finished_unattended_delivery_wizard") val isUnattendedDeliverySetUp: Boolean,
    @SerialName("prefers_unattended_delivery") val isUnattendedDeliveryEnabled: Boolean,
    @SerialName("is_complete") val isComplete: Boolean? = null,
    @SerialName("additional_info") val additionalInfo: AdditionalInfoDto? = null,
    @SerialName("is_boat_delivery") val isBoatDelivery: Boolean? = null
)
