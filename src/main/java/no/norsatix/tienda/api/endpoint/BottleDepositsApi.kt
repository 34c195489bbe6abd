package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.bottledeposits.BottleDepositsDto
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Endpoints of the bottle deposits: the user's receipts, and one receipt used on the next order
 * or donated (action `use` or `donate`).
 */
interface BottleDepositsApi {
    @GET(BOTTLE_DEPOSITS)
    suspend fun getBottleDeposits(): NetworkResponse<BottleDepositsDto, String>

    @POST("$BOTTLE_DEPOSITS{id}/{action}/")
    suspend fun actOnBottleDeposit(@Path("id") id: String, @Path("action") action: String): NetworkResponse<BottleDepositsDto, String>

    private companion object {
        private const val BOTTLE_DEPOSITS = "/api/v1/bottle-deposits/"
    }
}
