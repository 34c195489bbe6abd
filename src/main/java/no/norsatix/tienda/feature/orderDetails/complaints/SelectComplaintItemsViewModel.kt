package no.norsatix.tienda.feature.orderDetails.complaints

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.feature.orderDetails.OrderDetailsUseCase

/**
 * First complaint step: picking the products of the order. The order comes from [oduc], the one
 * order details use case the app shares.
 */
class SelectComplaintItemsViewModel(
    private val oduc: OrderDetailsUseCase,
    private val resourceHelper: ResourceHelper,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : ViewModel()
