package no.norsatix.tienda.api.model.barcode

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer to a barcode check: the product the code belongs to, or a link to open instead (for
 * codes that lead elsewhere). Both are missing when the code is unknown; unknown keys are ignored
 * when decoding.
 */
@Serializable
data class BarcodeResultDto(
    @SerialName("product_id")
    val productId: Int? = null,
    val url: String? = null,
)
