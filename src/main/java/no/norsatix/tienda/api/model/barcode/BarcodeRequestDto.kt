package no.norsatix.tienda.api.model.barcode

import kotlinx.serialization.Serializable

/**
 * The scanned code, sent as it was read.
 */
@Serializable
data class BarcodeRequestDto(
    val query: String,
)
