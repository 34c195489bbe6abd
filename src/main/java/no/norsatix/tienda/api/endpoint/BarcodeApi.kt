package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.model.barcode.BarcodeRequestDto
import no.norsatix.tienda.api.model.barcode.BarcodeResultDto
import retrofit2.http.Body
import retrofit2.http.POST

interface BarcodeApi {

    /**
     * Returns BarcodeResultDto directly instead of a NetworkResponse, so a failed call throws.
     */
    @POST(CHECK_BARCODE_AUTHORITY)
    suspend fun checkBarCode(@Body request: BarcodeRequestDto): BarcodeResultDto

    private companion object {
        private const val CHECK_BARCODE_AUTHORITY = "/api/v1/barcodes/check/"
    }
}
