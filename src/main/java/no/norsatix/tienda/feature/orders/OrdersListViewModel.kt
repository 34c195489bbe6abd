package no.norsatix.tienda.feature.orders

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.usecase.orderList.OrderListUseCase

/** The list of the user's orders. */
class OrdersListViewModel(
    private val oluc: OrderListUseCase,
    private val resourceHelper: ResourceHelper,
) : ViewModel()
