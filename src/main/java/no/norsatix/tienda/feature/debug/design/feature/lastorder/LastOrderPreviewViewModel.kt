package no.norsatix.tienda.feature.debug.design.feature.lastorder

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.data.usecase.orderList.OrderListUseCase

/** Debug preview of the last-order screen. */
class LastOrderPreviewViewModel(
    private val oluc: OrderListUseCase,
) : ViewModel()
