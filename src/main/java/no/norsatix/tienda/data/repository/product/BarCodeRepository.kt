/*
 * Sends a barcode search query to the barcode API as a request object and returns the API's result
 * unchanged.
 */
package no.norsatix.tienda.data.repository.product

import no.norsatix.tienda.api.endpoint.BarcodeApi
import no.norsatix.tienda.api.model.barcode.BarcodeRequestDto
import no.norsatix.tienda.api.model.barcode.BarcodeResultDto

class BarCodeRepository(
    private val barcodeApi: BarcodeApi
) {
    /**
     * Passes the query through without trimming or empty checks; any exception from the API call
     * reaches the caller.
     */
    suspend fun searchForBarcode(query: String): BarcodeResultDto = barcodeApi.checkBarCode(
        BarcodeRequestDto(
            query
        )
    )
}
