/*
 * Holds one perk decoded from JSON with kotlinx.serialization; claimable_code may be null.
 */
package no.norsatix.tienda.api.model.perks

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PerkDto(
    val type: PerkType,
    val description: String,
    val conditions: String,
    val applied: Boolean,

    @SerialName("claimable_code")
    val claimableCode: Boolean?
)
