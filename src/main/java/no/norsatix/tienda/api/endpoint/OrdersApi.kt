package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.SD2
import com.belretec.messenger.support.gO1
import com.belretec.messenger.support.mu
import com.belretec.messenger.support.sy1

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.error.ErrorApiResponseDto
import no.norsatix.tienda.api.model.orders.DoorStepDeliveryToggleDto
import no.norsatix.tienda.api.model.orders.GroupBy
import no.norsatix.tienda.api.model.orders.OrderDetailsDto
import no.norsatix.tienda.api.model.orders.OrderItemsEligibleForRemovalDto
import no.norsatix.tienda.api.model.orders.OrderListingDto
import no.norsatix.tienda.api.model.orders.RemoveItemsDto
import no.norsatix.tienda.api.model.orders.UseLastOrderRecord

interface OrdersApi {
    /**
     * Loads one page of the order listing. Later pages are read from the getMoreUrl of the page
     * before.
     */
    @Mz0
    suspend fun getOrders(@SD2 url: String): NetworkResponse<OrderListingDto, ErrorApiResponseDto>

    @Mz0(ORDER_DETAIL_AUTHORITY)
    suspend fun getOrderDetails(
        @EC1(ORDER_ID) orderId: String,
        @gO1("group_by") groupBy: GroupBy,
    ): NetworkResponse<OrderDetailsDto, ErrorApiResponseDto>

    /**
     * url is the toggle url the order itself carries. The response body is not read.
     */
    @sy1
    suspend fun toggleDoorStepDelivery(
        @SD2 url: String,
        @mu body: DoorStepDeliveryToggleDto,
    ): NetworkResponse<Unit, ErrorApiResponseDto>

    /**
     * url is the cancel url the order itself carries. The response body is not read.
     */
    @sy1
    suspend fun cancelOrder(@SD2 url: String): NetworkResponse<Unit, ErrorApiResponseDto>

    @Mz0(ORDER_AGAIN_AUTHORITY)
    suspend fun getLastOrder(
        @EC1(ORDER_NUMBER) orderNumber: String,
    ): NetworkResponse<UseLastOrderRecord, ErrorApiResponseDto>

    @Mz0(REMOVE_ITEMS_AUTHORITY)
    suspend fun getItemsEligibleForRemoval(
        @EC1(ORDER_NUMBER) orderNumber: String,
    ): NetworkResponse<OrderItemsEligibleForRemovalDto, ErrorApiResponseDto>

    /**
     * Same path as getItemsEligibleForRemoval. An error body lists a title and then a message.
     */
    @sy1(REMOVE_ITEMS_AUTHORITY)
    suspend fun removeItemsFromOrder(
        @EC1(ORDER_NUMBER) orderNumber: String,
        @mu removeItems: RemoveItemsDto,
    ): NetworkResponse<String, ErrorApiResponseDto>

    private companion object {
        private const val ORDER_ID = "orderId"
        private const val ORDER_NUMBER = "orderNumber"

        private const val ORDERS_AUTHORITY = "/api/v1/orders"
        private const val ORDER_DETAIL_AUTHORITY = "$ORDERS_AUTHORITY/{$ORDER_ID}/"
        private const val ORDER_AGAIN_AUTHORITY = "$ORDERS_AUTHORITY/{$ORDER_NUMBER}/order-again/"
        private const val REMOVE_ITEMS_AUTHORITY = "$ORDERS_AUTHORITY/{$ORDER_NUMBER}/remove-items/"
    }
}
