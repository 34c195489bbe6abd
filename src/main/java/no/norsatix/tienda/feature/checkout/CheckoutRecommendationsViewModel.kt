package no.norsatix.tienda.feature.checkout

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.checkout.CheckoutRepository
import no.norsatix.tienda.data.usecase.checkout.CheckoutRecommendationsUseCase

/** Products recommended before checkout, and the way on to the checkout page. */
class CheckoutRecommendationsViewModel(
    private val cruc: CheckoutRecommendationsUseCase,
    private val repository: CheckoutRepository,
    private val resourceHelper: ResourceHelper,
    /** The app-wide event flow. */
    private val dispatcherProvider: MutableSharedFlow<AppEvent<*>>,
) : BaseViewModel<List<GenericListItem>>() {

    /** Why going on to checkout was refused; null when nothing was refused. */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val navigation = Channel<UiEvent>(Channel.BUFFERED)
    val navigationEvents: Flow<UiEvent> = navigation.receiveAsFlow()

    init {
        handleUseCase(cruc)
    }

    /**
     * On to the checkout page when the cart is still valid; to the unavailable products when some
     * can't be delivered, else the reason shows.
     */
    fun continueToCheckout() {
        _error.value = null
        viewModelScope.launch {
            val result = cruc.continueToCheckout()
            when {
                result.isValid -> navigation.trySend(result.loginDirection)
                result.cartValidationErrorUi?.errorType == "unavailable_products" -> navigation.trySend(result.unavailableProductsDirection)
                else -> _error.value = result.cartValidationErrorUi?.description.orEmpty()
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is Retry -> retry()
        }
    }
}
