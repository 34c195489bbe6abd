package no.norsatix.tienda.feature.commerciallist.viewmodel

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.commerciallist.CommercialListRepository

/** One commercial list, [commercialListId]. */
class CommercialListDetailViewModel(
    private val imageLoader: ImageLoader,
    private val commercialListRepository: CommercialListRepository,
    private val changeCartAmountService: ChangeCartAmountService,
    private val commercialListId: Int,
) : ViewModel()
