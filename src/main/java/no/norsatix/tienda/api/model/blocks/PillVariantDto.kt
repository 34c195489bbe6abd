/*
 * Style variants of a pill label, with subdued forms of spotlight, critical and success.
 */
package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

@Serializable
enum class PillVariantDto {
    NEUTRAL,
    WARNING,
    INFO,
    SUCCESS,
    CRITICAL,
    SPOTLIGHTSUBDUED,
    SPOTLIGHT,
    SALE,
    PRICEPRESS,
    CRITICALSUBDUED,
    SUCCESSSUBDUED,
}
