package no.norsatix.tienda.data.repository.orders

import kotlinx.coroutines.flow.Flow

import no.norsatix.tienda.api.model.orders.GroupBy
import no.norsatix.tienda.api.model.orders.OrderDetailsDto
import no.norsatix.tienda.api.model.orders.OrderListingDto
import no.norsatix.tienda.api.model.orders.UseLastOrderRecord
import no.norsatix.tienda.data.model.DataResult

interface OrdersRepository {

    /**
     * The order listing loaded so far, with later pages appended.
     */
    val ordersState: Flow<DataResult<OrderListingDto>>

    /**
     * Loads the page after the last one held, if there is one.
     */
    suspend fun fetchNextAndUpdate()

    suspend fun getOrders(url: String)

    suspend fun getOrderDetails(
        orderId: String,
        groupBy: GroupBy = GroupBy.CATEGORY,
    ): DataResult<OrderDetailsDto>

    /**
     * url is the toggle url the order itself carries.
     */
    suspend fun toggleDoorStepDelivery(
        url: String,
        orderId: String,
        isDoorStepDeliveryEnabled: Boolean,
    ): DataResult<Boolean>

    /**
     * url is the cancel url the order itself carries.
     */
    suspend fun cancelOrder(url: String): DataResult<Boolean>

    suspend fun getLastOrder(orderNumber: String): DataResult<UseLastOrderRecord>
}
