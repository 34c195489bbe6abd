/*
 * Requirement level whose constants serialize, through @SerialName, as lowercase wire strings
 * instead of their Kotlin names.
 */
package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RequirementDto {
    @SerialName("always")
    Always,

    @SerialName("never")
    Never,

    @SerialName("optional")
    Optional,
}
