package no.norsatix.tienda.feature.checkout

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.checkout.CheckoutRepository
import no.norsatix.tienda.data.usecase.checkout.CheckoutRecommendationsUseCase

/** Products recommended before checkout. */
class CheckoutRecommendationsViewModel(
    private val cruc: CheckoutRecommendationsUseCase,
    private val repository: CheckoutRepository,
    private val resourceHelper: ResourceHelper,
    /** The app-wide event flow. */
    private val dispatcherProvider: MutableSharedFlow<AppEvent<*>>,
) : ViewModel()
