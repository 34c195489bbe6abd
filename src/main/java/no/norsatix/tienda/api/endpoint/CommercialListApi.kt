/*
 * Loads one commercial product list by its numeric id, which Retrofit puts into the {id} segment
 * of the path.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.commerciallist.CommercialListDto
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Endpoints of the commercial product lists.
 */
interface CommercialListApi {

    @GET("/api/v1/commercial-lists/{id}/")
    suspend fun getCommercialList(@Path("id") id: Int): NetworkResponse<CommercialListDto, String>
}
