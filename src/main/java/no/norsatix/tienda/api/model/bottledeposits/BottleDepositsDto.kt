package no.norsatix.tienda.api.model.bottledeposits

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The user's bottle deposit receipts; [value] comes as a decimal string. */
@Serializable
data class BottleDepositsDto(
    val deposits: List<BottleDepositItemDto> = emptyList(),
)

/** One receipt: [status] is available, used (taken off the next order) or donated. */
@Serializable
data class BottleDepositItemDto(
    val id: String,
    val title: String,
    val value: String,
    @SerialName("registered_at") val registeredAt: String,
    val status: String,
)
