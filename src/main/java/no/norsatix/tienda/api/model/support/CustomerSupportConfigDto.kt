package no.norsatix.tienda.api.model.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The in-app chat's config from the shop server: the address of the chat's server (its web socket).
 */
@Serializable
data class CustomerSupportConfigDto(
    @SerialName("socket_address")
    val socketAddress: String,
)
