package no.norsatix.tienda.feature.products.filter.filterandsort

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.core.helper.ResourceHelper

/** The filter and sort sheet of a product list. */
class FilterAndSortViewModel(
    private val fasuc: FilterAndSortUseCase,
    private val resourceHelper: ResourceHelper,
) : ViewModel()
