/*
 * The display variants a block icon can take, matched by constant name.
 */
package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

@Serializable
enum class BlockIconVariantDto {
    DEFAULT,
    SUBDUED,
    DISABLED,
    WARNING,
    INFO,
    SUCCESS,
    CRITICAL,
    SPOTLIGHT,
}
