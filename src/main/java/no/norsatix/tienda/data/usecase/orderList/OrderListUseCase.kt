package no.norsatix.tienda.data.usecase.orderList

import no.norsatix.tienda.data.repository.orders.OrdersRepository

/**
 * Backs the order listing, over the paged orders of [OrdersRepository].
 */
class OrderListUseCase(
    private val ordersRepository: OrdersRepository,
)
