package no.norsatix.tienda.data.usecase.orderList

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import no.norsatix.tienda.data.mapper.mapToOrderListUi
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.safeMapResultTo
import no.norsatix.tienda.data.repository.orders.OrdersRepository
import no.norsatix.tienda.data.usecase.base.BaseUseCase
import no.norsatix.tienda.feature.orders.model.OrderListModel

/**
 * Backs the order listing, over the paged orders of [OrdersRepository]: registering loads the
 * first page, [fetchPage] a later one, which the repository appends.
 */
class OrderListUseCase(
    private val ordersRepository: OrdersRepository,
) : BaseUseCase<OrderListModel> {

    override val outputFlow: Flow<DataResult<OrderListModel>> =
        ordersRepository.ordersState.map { result -> result.safeMapResultTo { it.mapToOrderListUi() } }

    override suspend fun registerUseCase() = ordersRepository.getOrders(FIRST_PAGE)

    suspend fun fetchPage(url: String) = ordersRepository.getOrders(url)

    private companion object {
        const val FIRST_PAGE = "/api/v1/orders/"
    }
}
