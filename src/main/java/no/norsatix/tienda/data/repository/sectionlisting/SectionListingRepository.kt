package no.norsatix.tienda.data.repository.sectionlisting

import no.norsatix.tienda.api.endpoint.SectionListingApi

/**
 * The products of one section of a page, listed in full.
 */
class SectionListingRepository(
    private val sectionListingApi: SectionListingApi,
)
