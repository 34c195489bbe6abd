package no.norsatix.tienda.feature.shoplist.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import no.norsatix.tienda.api.model.shoplist.ShopListDto
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository

/**
 * Backs the sheet with one product of the product list [params].
 */
class ShopListProductDetailViewModel(
    private val shopListRepository: ShopListRepository,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    val imageLoader: ImageLoader,
    val params: ShopListParam,
) : ViewModel() {

    /**
     * The list [params] names, loading until it is answered; a param without a list id has none.
     */
    val list: StateFlow<DataResult<ShopListDto>> =
        (params.listId?.let { shopListRepository.getListDetails(it) } ?: flowOf(DataResult.Error()))
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(STOP_TIMEOUT), DataResult.Loading)

    private companion object {
        const val STOP_TIMEOUT = 5_000L
    }
}
