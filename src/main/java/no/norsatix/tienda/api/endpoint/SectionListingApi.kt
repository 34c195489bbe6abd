/*
 * Declares one GET for a section listing, addressed by purpose, collection and section path
 * segments, with optional sort, filters, size and cursor query values.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.sectionlisting.SectionListingDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SectionListingApi {
    /**
     * Retrofit leaves out any query whose argument is null. The filters value is sent unescaped,
     * and the page argument travels under the query name cursor.
     */
    @GET(SECTION_LISTING_AUTHORITY)
    suspend fun getSectionListing(
        @Path("purpose") purpose: String,
        @Path("collection_id") collectionId: String,
        @Path("section_id") sectionId: String,
        @Query("sort") sort: String?,
        @Query("filters", encoded = true) filters: String?,
        @Query("size") size: Int?,
        @Query("cursor") page: Int?,
    ): NetworkResponse<SectionListingDto, String>

    private companion object {
        private const val SECTION_LISTING_AUTHORITY = "/api/v1/section-listing/{purpose}/{collection_id}/{section_id}/"
    }
}
