package no.norsatix.tienda.data.usecase.lastorder

import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.orders.OrdersRepository

/**
 * The "order again" page of the order [orderNumber], which Koin takes from the lookup parameter.
 */
class LastOrderUseCase(
    private val orderNumber: String,
    private val ordersRepository: OrdersRepository,
    private val cartService: CartService,
    private val resourceHelper: ResourceHelper,
    private val deepLinker: DeepLinker,
)
