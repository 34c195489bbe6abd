package no.norsatix.tienda.data.repository.sectionlisting

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.endpoint.SectionListingApi
import no.norsatix.tienda.api.model.sectionlisting.SectionListingDto
import no.norsatix.tienda.app.navigation.model.SectionListingParam

/**
 * The products of one section of a page, listed in full.
 */
class SectionListingRepository(
    private val sectionListingApi: SectionListingApi,
) {

    /**
     * Page [page] of the section [sectionId] of the listing [param] names, [PAGE_SIZE] products at
     * most; [sort] and [filters] as the listing's query values. Throws when the call fails.
     */
    suspend fun getSectionListing(
        param: SectionListingParam,
        sectionId: String,
        sort: String?,
        filters: String?,
        page: Int,
    ): SectionListingDto =
        when (val response = sectionListingApi.getSectionListing(
            param.type, param.collectionId, sectionId, sort, filters, PAGE_SIZE, page,
        )) {
            is NetworkResponse.Success -> response.data
            is NetworkResponse.Failure -> throw response.toException()
        }

    companion object {
        const val PAGE_SIZE = 10
    }
}
