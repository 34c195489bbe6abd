package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.error.ErrorApiResponseDto
import no.norsatix.tienda.api.model.orders.DoorStepDeliveryToggleDto
import no.norsatix.tienda.api.model.orders.GroupBy
import no.norsatix.tienda.api.model.orders.OrderDetailsDto
import no.norsatix.tienda.api.model.orders.OrderItemsEligibleForRemovalDto
import no.norsatix.tienda.api.model.orders.OrderListingDto
import no.norsatix.tienda.api.model.orders.RemoveItemsDto
import no.norsatix.tienda.api.model.orders.UseLastOrderRecord
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface OrdersApi {
    /**
     * Loads one page of the order listing. Later pages are read from the getMoreUrl of the page
     * before.
     */
    @GET
    suspend fun getOrders(@Url url: String): NetworkResponse<OrderListingDto, ErrorApiResponseDto>

    @GET(ORDER_DETAIL_AUTHORITY)
    suspend fun getOrderDetails(
        @Path(ORDER_ID) orderId: String,
        @Query("group_by") groupBy: GroupBy,
    ): NetworkResponse<OrderDetailsDto, ErrorApiResponseDto>

    /**
     * url is the toggle url the order itself carries. The response body is not read.
     */
    @POST
    suspend fun toggleDoorStepDelivery(
        @Url url: String,
        @Body body: DoorStepDeliveryToggleDto,
    ): NetworkResponse<Unit, ErrorApiResponseDto>

    /**
     * url is the cancel url the order itself carries. The response body is not read.
     */
    @POST
    suspend fun cancelOrder(@Url url: String): NetworkResponse<Unit, ErrorApiResponseDto>

    @GET(ORDER_AGAIN_AUTHORITY)
    suspend fun getLastOrder(
        @Path(ORDER_NUMBER) orderNumber: String,
    ): NetworkResponse<UseLastOrderRecord, ErrorApiResponseDto>

    @GET(REMOVE_ITEMS_AUTHORITY)
    suspend fun getItemsEligibleForRemoval(
        @Path(ORDER_NUMBER) orderNumber: String,
    ): NetworkResponse<OrderItemsEligibleForRemovalDto, ErrorApiResponseDto>

    /**
     * Same path as getItemsEligibleForRemoval. An error body lists a title and then a message.
     */
    @POST(REMOVE_ITEMS_AUTHORITY)
    suspend fun removeItemsFromOrder(
        @Path(ORDER_NUMBER) orderNumber: String,
        @Body removeItems: RemoveItemsDto,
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
