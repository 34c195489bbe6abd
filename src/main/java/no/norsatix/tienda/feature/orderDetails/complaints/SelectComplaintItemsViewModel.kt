package no.norsatix.tienda.feature.orderDetails.complaints

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.feature.orderDetails.OrderDetailsUseCase
import no.norsatix.tienda.feature.orderDetails.model.ComplaintItemUiModel
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems

/**
 * First complaint step: picking the products of the order. The order comes from [oduc], the one
 * order details use case the app shares; only its products that allow a complaint are offered.
 */
class SelectComplaintItemsViewModel(
    private val oduc: OrderDetailsUseCase,
    private val resourceHelper: ResourceHelper,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : BaseViewModel<List<ComplaintItemUiModel>>() {

    /** The order the products are from. */
    val orderNumber: String get() = oduc.receivedOrderID

    init {
        viewModelScope.launch {
            oduc.outputFlow.collect { result ->
                val picked = state.value.data.orEmpty().filter { it.isSelected }.map { it.productId }.toSet()
                state.value = when (result) {
                    is DataResult.Success -> UiModel.Success(
                        result.data.listItems.filterIsInstance<OrderDetailsUIItems.OrderedProductItem>()
                            .filter { it.canFileOrderComplaint }
                            .map { ComplaintItemUiModel(it.id, it.name, it.image, isSelected = it.id in picked) },
                    )
                    is DataResult.Error -> UiModel.Failed(result.description, result.exception)
                    DataResult.Loading -> UiModel.Loading()
                }
            }
        }
    }

    /** Picks [item] or, when picked, leaves it out. */
    fun toggle(item: ComplaintItemUiModel) {
        val items = state.value.data ?: return
        state.value = UiModel.Success(items.map { if (it.productId == item.productId) it.copy(isSelected = !it.isSelected) else it })
    }

    override fun onEvent(event: UiEvent) = Unit
}
