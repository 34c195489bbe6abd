package no.norsatix.tienda.data.usecase.sectionlisting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.api.model.blocks.TrackingPropertiesDto
import no.norsatix.tienda.api.model.search.SearchFilter
import no.norsatix.tienda.api.model.sectionlisting.SectionListingDto
import no.norsatix.tienda.api.model.sectionlisting.SectionListingItemDto
import no.norsatix.tienda.app.navigation.model.SectionListingParam
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.data.mapper.mapUiModel
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.sectionlisting.SectionListingRepository
import no.norsatix.tienda.feature.products.filter.FilterHelper
import no.norsatix.tienda.feature.products.filter.filterandsort.SortHelper
import no.norsatix.tienda.feature.products.sectionlisting.ui.SectionListingUiModel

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
) {

    /** The filters the listing offers, each marked active or not. */
    val filters: StateFlow<List<SearchFilter.FilterDto>> get() = filterHelper.filters

    /** A change of the chosen filters: the listing loads again from its first page. */
    val filterChanges: SharedFlow<Unit> get() = filterHelper.changes

    /**
     * Page [page] of the section [sectionId], with the filters chosen. The first page's filters
     * become the ones the filter sheet offers.
     */
    suspend fun getPage(param: SectionListingParam, sectionId: String, page: Int): SectionListingDto =
        sectionListingRepository.getSectionListing(param, sectionId, null, filterHelper.appliedFiltersQuery, page)
            .also { if (page == FIRST_PAGE) filterHelper.setFilters(it.filters) }

    /** Turns the filter [id] off, as tapping its chip does. */
    fun removeFilter(id: String) = filterHelper.setActive(id, false)

    /** Turns every filter off, as the empty listing's button does. */
    fun clearFilters() = filterHelper.clear()

    /**
     * The pages loaded so far as one listing (the first page's title, sections and filters, every
     * page's items in order), with the cart's quantities; mapped again whenever the cart changes.
     */
    fun uiModel(param: SectionListingParam, pages: Flow<List<SectionListingDto>>): Flow<SectionListingUiModel> =
        combine(pages, cartService.cartState) { loaded, cart ->
            loaded.first().copy(items = loaded.flatMap { it.items }).mapUiModel(
                cartQuantity = cart.currentCartQuantity.orEmpty(),
                trackingProperties = TrackingPropertiesDto(location = param.type, listName = param.screenName),
                deepLinkService = deepLinker,
            )
        }

    companion object {
        const val FIRST_PAGE = 1

        /** The products a page holds, those of its product groups included. */
        fun productCount(page: SectionListingDto): Int = page.items.sumOf {
            when (it) {
                is SectionListingItemDto.ProductItem -> 1
                is SectionListingItemDto.ProductListItem -> it.items.size
                else -> 0
            }
        }
    }
}
