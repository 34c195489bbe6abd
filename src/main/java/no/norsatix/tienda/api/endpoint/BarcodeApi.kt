package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.mu
import com.belretec.messenger.support.sy1

import no.norsatix.tienda.api.model.barcode.BarcodeRequestDto
import no.norsatix.tienda.api.model.barcode.BarcodeResultDto

interface BarcodeApi {

    /**
     * Returns BarcodeResultDto directly instead of a NetworkResponse, so a failed call throws.
     */
    @sy1(CHECK_BARCODE_AUTHORITY)
    suspend fun checkBarCode(@mu request: BarcodeRequestDto): BarcodeResultDto

    private companion object {
        private const val CHECK_BARCODE_AUTHORITY = "/api/v1/barcodes/check/"
    }
}
