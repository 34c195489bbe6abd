package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.gO1

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.foryou.ForYouResponseDto

/**
 * Endpoints of the For You tab.
 */
interface ForYouApi {
    /**
     * sortingKey names the tab and sort its order; each is left out of the query when null.
     */
    @Mz0(FOR_YOU_AUTHORITY)
    suspend fun getForYou(
        @gO1("sorting_key") sortingKey: String?,
        @gO1("sort") sort: String?,
    ): NetworkResponse<ForYouResponseDto, String>

    private companion object {
        private const val FOR_YOU_AUTHORITY = "/api/v1/app-components/for-you/"
    }
}
