package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.error.ErrorApiResponseDto
import no.norsatix.tienda.api.model.sanity.SanityDto

interface SanityApi {
    /**
     * Expands to "/api/v1/sanity/editorial-pages/{slug}/". SANITY_AUTHORITY has no trailing slash,
     * so the separator is added here.
     */
    @Mz0("$SANITY_AUTHORITY/{slug}/")
    suspend fun getCampaign(@EC1("slug") slug: String): NetworkResponse<SanityDto, ErrorApiResponseDto>

    companion object {
        private const val SANITY_AUTHORITY = "/api/v1/sanity/editorial-pages"
    }
}
