/*
 * The alert styles a block can carry, decoded from their upper-case names.
 */
package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

@Serializable
enum class AlertVariantDto {
    CRITICAL,
    INFO,
    SPOTLIGHT,
    WARNING,
    SUCCESS,
}
