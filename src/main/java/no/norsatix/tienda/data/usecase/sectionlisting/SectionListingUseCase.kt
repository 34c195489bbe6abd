package no.norsatix.tienda.data.usecase.sectionlisting

import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.sectionlisting.SectionListingRepository
import no.norsatix.tienda.feature.products.filter.FilterHelper
import no.norsatix.tienda.feature.products.filter.filterandsort.SortHelper

/**
 * Backs the section listing screen. [filterHelper] is the one registered as "Category", shared
 * with the filter-and-sort sheet.
 */
class SectionListingUseCase(
    private val sectionListingRepository: SectionListingRepository,
    private val cartService: CartService,
    private val filterHelper: FilterHelper,
    private val sortHelper: SortHelper,
    private val deepLinker: DeepLinker,
    private val analyticsHelper: AnalyticsHelper,
)
