package no.norsatix.tienda.feature.products.changeproduct

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.app.navigation.model.ChangeProductMode
import no.norsatix.tienda.app.navigation.model.ProductToBeChanged
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.mapper.ProductsListUiMapper
import no.norsatix.tienda.data.model.DataResult

/**
 * The picker of an alternate for [productToBeChanged]: the product itself, then its alternatives.
 * A pick, or finding none, ends the picker ([done]) with the result for the screen that asked, if
 * any.
 */
class ChangeProductViewModel(
    private val changeProductUseCase: ChangeProductUseCase,
    private val resourceHelper: ResourceHelper,
    private val productToBeChanged: ProductToBeChanged,
) : ViewModel() {

    private val state = MutableStateFlow<UiModel<List<GenericListItem>>>(UiModel.Loading())
    val uiState: StateFlow<UiModel<List<GenericListItem>>> = state.asStateFlow()

    /** The alternatives as loaded, by product id, to hand back the one picked. */
    private var alternatives: Map<Int, ProductDto> = emptyMap()

    private val results = Channel<ProductChangeResult?>(Channel.BUFFERED)
    val done: Flow<ProductChangeResult?> = results.receiveAsFlow()

    init {
        load()
    }

    fun load() {
        state.value = UiModel.Loading()
        viewModelScope.launch {
            when (val result = changeProductUseCase.getAlternatives(productToBeChanged)) {
                is DataResult.Success -> {
                    alternatives = result.data.associateBy { it.productId }
                    if (result.data.isEmpty()) {
                        state.value = UiModel.Empty(message = resourceHelper.getString(R.string.change_product_no_alternatives))
                        // The recipe, dinner or list that asked learns there is none; the cart keeps its product.
                        if (productToBeChanged.mode != ChangeProductMode.Cart) {
                            results.trySend(ProductChangeResult.NoAlternative(productToBeChanged.id))
                        }
                    } else {
                        state.value = UiModel.Success(
                            listOf(productToBeChanged.product.copy(amountType = ProductAmountType.ToBeChanged)) +
                                result.data.map { with(ProductsListUiMapper) { it.toProductUiItem(amountType = ProductAmountType.Change) } },
                        )
                    }
                }
                is DataResult.Error -> state.value = UiModel.Failed(result.description ?: resourceHelper.getString(R.string.component_failed))
                DataResult.Loading -> Unit
            }
        }
    }

    /** [item], one of the alternatives, was picked. */
    fun onPicked(item: ProductListItem) {
        val picked = alternatives[item.id] ?: return
        results.trySend(changeProductUseCase.pick(productToBeChanged, picked, item))
    }
}
