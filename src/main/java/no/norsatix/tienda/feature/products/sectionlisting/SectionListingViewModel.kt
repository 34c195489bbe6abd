/*
 * Lists the products of a sectioned page one section at a time, loading one page of products per
 * request into pages and letting SectionListingUseCase build the screen model from them. start
 * opens the listing once. selectSection, loadMore, retry and filter changes all go through load,
 * which cancels any request in flight, so only the page asked for last can land. The filter row is
 * mapped from the use case's filters, and the chips and the clear button send their changes back
 * to the use case.
 */
package no.norsatix.tienda.feature.products.sectionlisting

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import no.norsatix.tienda.api.model.search.SearchFilter
import no.norsatix.tienda.api.model.sectionlisting.SectionListingDto
import no.norsatix.tienda.app.navigation.model.SectionListingParam
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.sectionlisting.SectionListingRepository
import no.norsatix.tienda.data.usecase.sectionlisting.SectionListingUseCase
import no.norsatix.tienda.feature.products.filter.FilterChipModel
import no.norsatix.tienda.feature.products.filter.FilterHelper
import no.norsatix.tienda.feature.products.filter.FilterUiModel
import no.norsatix.tienda.feature.products.filter.OnClickFilterChip
import no.norsatix.tienda.feature.products.sectionlisting.ui.SectionListingUiModel
import no.norsatix.tienda.feature.recipe.model.ChipUiItem
import no.norsatix.tienda.feature.search.createFilterMainChip

/**
 * A page listing product sections: one section at a time, a page of products at a time. The
 * screen hands it the listing with [start].
 */
class SectionListingViewModel(
    private val imageLoader: ImageLoader,
    private val sectionListingUseCase: SectionListingUseCase,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val resourceHelper: ResourceHelper,
) : BaseViewModel<SectionListingUiModel>() {

    /**
     * Set once by start; while it is null, every load returns at once.
     */
    private var param: SectionListingParam? = null
    /**
     * The section being shown or loaded. load sets it before its request runs, so loadMore and
     * retry aim at that section.
     */
    private var sectionId = ""
    /**
     * The page to ask for next. It is null before anything loads and after a short last page, and
     * null stops loadMore.
     */
    private var nextPage: Int? = null
    /**
     * The request in flight, kept so a newer load can cancel it and loadMore can wait for it.
     */
    private var loading: Job? = null
    /**
     * The loaded pages of the current section, in order; emptied when a first page is requested.
     */
    private val pages = MutableStateFlow<List<SectionListingDto>>(emptyList())

    /** The filter button and a chip for each active filter. */
    val filterRow: StateFlow<FilterUiModel> = sectionListingUseCase.filters
        .map { it.toFilterRow() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, sectionListingUseCase.filters.value.toFilterRow())

    init {
        // Each filter change reloads the current section from its first page.
        sectionListingUseCase.filterChanges.onEach { load(sectionId) }.launchIn(viewModelScope)
    }

    /** Opens the listing [param] names at its own section; a second call keeps what is loaded. */
    fun start(param: SectionListingParam) {
        if (this.param != null) return
        this.param = param
        // Empty lists are filtered out, so clearing pages for a reload doesn't feed the use case
        // an empty listing. The screen keeps its last model until the new first page arrives.
        sectionListingUseCase.uiModel(param, pages.filter { it.isNotEmpty() })
            .onEach { state.value = UiModel.Success(it) }
            .launchIn(viewModelScope)
        load(param.sectionId)
    }

    /** Shows the section of the tab at [index] from its first page. */
    fun selectSection(index: Int) {
        // An index with no tab, or the tab already shown, loads nothing.
        uiState.value.data?.tiendaTab?.tabs?.getOrNull(index)?.let { if (it.id != sectionId) load(it.id) }
    }

    /** Appends the section's next page, unless the last one came or a page is on its way. */
    fun loadMore() {
        val page = nextPage ?: return
        // A page still loading is left alone, so repeated scroll triggers don't cancel it and ask
        // again.
        if (loading?.isActive != true) load(sectionId, page)
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is OnClickFilterChip -> sectionListingUseCase.removeFilter(event.filterChip.filterGroupId)
            is ClearFilters -> sectionListingUseCase.clearFilters()
            else -> Unit
        }
    }

    /**
     * Retries from the first page of the current section.
     */
    override fun retry() = load(sectionId)

    private fun load(section: String, page: Int = SectionListingUseCase.FIRST_PAGE) {
        val param = param ?: return
        val first = page == SectionListingUseCase.FIRST_PAGE
        // Cancelling first means only the newest request writes pages, so switching sections
        // mid-load can't mix in the old section's page.
        loading?.cancel()
        sectionId = section
        if (first) pages.value = emptyList()
        // Loading keeps the data already shown.
        if (first) state.value = UiModel.Loading(state.value.data)
        loading = viewModelScope.launch {
            runCatching { sectionListingUseCase.getPage(param, section, page) }
                .onSuccess { dto ->
                    val full = SectionListingUseCase.productCount(dto) >= SectionListingRepository.PAGE_SIZE
                    // A full page means more may follow. A page of PAGE_SIZE products sets
                    // nextPage to page + 1, while a shorter page ends paging with null.
                    nextPage = if (full) page + 1 else null
                    // A first page replaces the list; later pages are appended.
                    pages.value = if (first) listOf(dto) else pages.value + dto
                }
                .onFailure {
                    // runCatching also catches cancellation. Rethrowing lets a cancelled request
                    // end quietly instead of being shown as a failure.
                    if (it is CancellationException) throw it
                    // Only a failed first page shows the error. A failed later page keeps the list
                    // and nextPage, so the next loadMore asks for it again.
                    if (first) state.value = UiModel.Failed(exception = it)
                }
        }
    }

    private fun List<SearchFilter.FilterDto>.toFilterRow() = FilterUiModel(
        activeFilters = filter { it.active }.map {
            // Chips are keyed by idOf, the same id FilterHelper.setActive matches, and are
            // labelled with the filter's display value.
            FilterChipModel(FilterHelper.idOf(it), it.displayValue, ChipUiItem.KChipVariant.Selected)
        },
        filterChip = createFilterMainChip(resourceHelper),
    )

    /** The empty listing's button: every filter off. */
    object ClearFilters : UiEvent
}
