/*
 * The four sizes of a pill label, matched by constant name when decoding.
 */
package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

@Serializable
enum class PillSizeDto {
    EXTRASMALL,
    SMALL,
    MEDIUM,
    LARGE,
}
