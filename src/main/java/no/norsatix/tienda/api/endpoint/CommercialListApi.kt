package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.commerciallist.CommercialListDto

/**
 * Endpoints of the commercial product lists.
 */
interface CommercialListApi {

    @Mz0("/api/v1/commercial-lists/{id}/")
    suspend fun getCommercialList(@EC1("id") id: Int): NetworkResponse<CommercialListDto, String>
}
