package no.norsatix.tienda.api.model.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A stored payment card. [lastUsedTime] is an ISO offset date-time and [expiryDate] an ISO date.
 */
@Serializable
data class PaymentCardDto(
    @SerialName("id") val id: String,
    @SerialName("issuer") val issuer: String? = null,
    @SerialName("masked_pan") val maskedPan: String,
    @SerialName("last_used_time") val lastUsedTime: String,
    @SerialName("expiry_date") val expiryDate: String? = null,
    @SerialName("is_expired") val isExpired: Boolean = false,
    @SerialName("name") val name: String? = null,
)
