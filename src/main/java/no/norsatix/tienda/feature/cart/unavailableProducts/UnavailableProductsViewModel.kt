/*
 * Turns the row events of the unavailable products list into actions. The rows come from
 * UnavailableProductsUseCase, which is handed to the base view model as soon as this one is
 * created.
 */
package no.norsatix.tienda.feature.cart.unavailableProducts

import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ChangeProduct
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.feature.base.toCartItem
import no.norsatix.tienda.feature.products.events.ProductDeleteClicked

/** The cart products that can't be delivered: each can be swapped for an alternative or removed. */
class UnavailableProductsViewModel(
    private val useCase: UnavailableProductsUseCase,
    private val cartService: CartService,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
    private val imageLoader: ImageLoader,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : BaseViewModel<List<GenericListItem>>() {

    init {
        handleUseCase(useCase)
    }

    override fun onEvent(event: UiEvent) {
        // Swapping a product is sent as a Navigate on the app-wide event flow. Deleting asks the
        // cart to change the product's count by minus its current quantity, for example -3 when 3
        // are in the cart, bringing it to zero. Other events are ignored.
        when (event) {
            is Retry -> retry()
            is ChangeProduct -> appEventFlow.tryEmit(AppEvent.Navigate(event.navigation.navigation))
            is ProductDeleteClicked -> cartService.increaseQuantity(event.productItem.toCartItem(-event.productItem.quantity))
        }
    }
}
