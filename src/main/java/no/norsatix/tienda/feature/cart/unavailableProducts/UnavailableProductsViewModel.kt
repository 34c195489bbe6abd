package no.norsatix.tienda.feature.cart.unavailableProducts

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.cart.CartService

/** The cart products that can't be delivered. */
class UnavailableProductsViewModel(
    private val useCase: UnavailableProductsUseCase,
    private val cartService: CartService,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
    private val imageLoader: ImageLoader,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : ViewModel()
