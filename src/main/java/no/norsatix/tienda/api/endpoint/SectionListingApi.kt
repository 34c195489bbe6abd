package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.gO1

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.sectionlisting.SectionListingDto

interface SectionListingApi {
    /**
     * The three path parts are required Strings. The page number is sent under the "cursor" key,
     * not "page".
     */
    @Mz0(SECTION_LISTING_AUTHORITY)
    suspend fun getSectionListing(
        @EC1("purpose") purpose: String,
        @EC1("collection_id") collectionId: String,
        @EC1("section_id") sectionId: String,
        @gO1("sort") sort: String?,
        @gO1("filters", encoded = true) filters: String?,
        @gO1("size") size: Int?,
        @gO1("cursor") page: Int?,
    ): NetworkResponse<SectionListingDto, String>

    private companion object {
        private const val SECTION_LISTING_AUTHORITY = "/api/v1/section-listing/{purpose}/{collection_id}/{section_id}/"
    }
}
