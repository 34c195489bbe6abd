package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.foryou.ForYouResponseDto
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Endpoints of the For You tab.
 */
interface ForYouApi {
    /**
     * sortingKey names the tab and sort its order; each is left out of the query when null.
     */
    @GET(FOR_YOU_AUTHORITY)
    suspend fun getForYou(
        @Query("sorting_key") sortingKey: String?,
        @Query("sort") sort: String?,
    ): NetworkResponse<ForYouResponseDto, String>

    private companion object {
        private const val FOR_YOU_AUTHORITY = "/api/v1/app-components/for-you/"
    }
}
