/*
 * The two looks a tip block can take; TipItemDto requires one.
 */
package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

@Serializable
enum class TipVariantDto {
    DEFAULT,
    SPOTLIGHT,
}
