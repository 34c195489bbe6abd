/*
 * Variant of an order tracker's progress ring; the wire values are the exact constant names.
 */
package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.Serializable

@Serializable
enum class ProgressVariantDto {
    INFO,
    WARNING,
    SUCCESS,
    CRITICAL,
}
