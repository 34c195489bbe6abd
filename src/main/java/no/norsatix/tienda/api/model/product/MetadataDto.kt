/*
 * Decodes two optional JSON fields under snake_case keys; each stays null when its key is absent.
 */
package no.norsatix.tienda.api.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MetadataDto(
    @SerialName("is_sponsor_labeled")
    val isSponsorLabeled: Boolean? = null,
    @SerialName("source_uuid")
    val sourceUUID: String? = null,
)
