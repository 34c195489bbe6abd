/*
 * Declares one GET that loads an editorial page by slug: slug spring requests
 * /api/v1/sanity/editorial-pages/spring/, and errors are typed as ErrorApiResponseDto.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.error.ErrorApiResponseDto
import no.norsatix.tienda.api.model.sanity.SanityDto
import retrofit2.http.GET
import retrofit2.http.Path

interface SanityApi {
    @GET("$SANITY_AUTHORITY/{slug}/")
    suspend fun getCampaign(@Path("slug") slug: String): NetworkResponse<SanityDto, ErrorApiResponseDto>

    companion object {
        private const val SANITY_AUTHORITY = "/api/v1/sanity/editorial-pages"
    }
}
