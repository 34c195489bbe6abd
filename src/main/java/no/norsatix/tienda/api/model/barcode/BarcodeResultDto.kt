package no.norsatix.tienda.api.model.barcode

import kotlinx.serialization.Serializable

/**
 * The answer to a barcode check. No code reads its fields, so none are declared; unknown keys are
 * ignored when decoding.
 */
@Serializable
class BarcodeResultDto
