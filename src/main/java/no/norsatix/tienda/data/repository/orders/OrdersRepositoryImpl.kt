/*
 * Wraps the orders API so that each network response becomes a DataResult, with any error carrying
 * a message for display. The order listing lives in one state flow that starts as Loading and is
 * read through ordersState. getOrders writes that flow, and fetchNextAndUpdate reads the held
 * next-page url from it to request the following page. Detail, door-step, cancel and last-order
 * calls hand their result straight back and leave the listing untouched.
 */
package no.norsatix.tienda.data.repository.orders

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import no.norsatix.tienda.R
import no.norsatix.tienda.api.base.NetworkErrorResponse
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.OrdersApi
import no.norsatix.tienda.api.model.error.ErrorApiResponseDto
import no.norsatix.tienda.api.model.orders.DoorStepDeliveryToggleDto
import no.norsatix.tienda.api.model.orders.GroupBy
import no.norsatix.tienda.api.model.orders.OrderDetailsDto
import no.norsatix.tienda.api.model.orders.OrderListingDto
import no.norsatix.tienda.api.model.orders.UseLastOrderRecord
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult

internal class OrdersRepositoryImpl(private val ordersApi: OrdersApi, private val resourceHelper: ResourceHelper) :
    OrdersRepository {

    /**
     * The only holder of the listing; getOrders is its only writer.
     */
    private val state = MutableStateFlow<DataResult<OrderListingDto>>(DataResult.Loading)

    /**
     * Exposed as a plain Flow so collectors can observe but not assign the listing.
     */
    override val ordersState: Flow<DataResult<OrderListingDto>> = state

    override suspend fun fetchNextAndUpdate() {
        // Does nothing while no data or no getMoreUrl is held. Because the url passed equals the
        // held getMoreUrl, getOrders appends rather than replaces.
        state.value.dataOrNull?.getMoreUrl?.let { getOrders(it) }
    }

    override suspend fun getOrders(url: String) {
        // The page after the ones held is appended to them; any other url (the first page, loaded
        // again) replaces them.
        val held = state.value.dataOrNull?.takeIf { it.getMoreUrl == url }
        // Example: 20 held results with getMoreUrl u, then a 10-result page fetched from u, gives
        // 30 results carrying that page's hasMoreResults and getMoreUrl.
        val orders = ordersApi.getOrders(url).mapResultTo({ failure ->
            DataResult.Error(failure.toException(), failure.getErrorDescription())
        }, { newOrdersResult ->
            // Append the new page to the already loaded results
            val mergedResult = held?.let { orderResult ->
                orderResult.copy(
                    hasMoreResults = newOrdersResult.hasMoreResults,
                    getMoreUrl = newOrdersResult.getMoreUrl,
                    results = orderResult.results + newOrdersResult.results
                )
            } ?: newOrdersResult
            DataResult.Success(mergedResult)
        })
        // A next page that fails leaves the pages loaded so far.
        if (held == null || orders !is DataResult.Error) state.value = orders
    }

    override suspend fun getOrderDetails(
        orderId: String,
        groupBy: GroupBy
    ): DataResult<OrderDetailsDto> {
        // Only returned to the caller; the listing state is not changed.
        val orderDetails: DataResult<OrderDetailsDto> = ordersApi.getOrderDetails(
            orderId,
            groupBy
        ).mapResultTo({ failure ->
            DataResult.Error(failure.toException(), failure.getErrorDescription())
        }, { orderList -> DataResult.Success(orderList) })
        return orderDetails
    }

    override suspend fun toggleDoorStepDelivery(
        url: String,
        orderId: String,
        isDoorStepDeliveryEnabled: Boolean
    ): DataResult<Boolean> {
        return ordersApi.toggleDoorStepDelivery(
            url,
            DoorStepDeliveryToggleDto(isDoorStepDeliveryEnabled, orderId)
        ).mapResultTo({ failure ->
            DataResult.Error(failure.toException(), failure.getErrorDescription())
        }, {
            // The response body is ignored, so success is always reported as true.
            DataResult.Success(true)
        })
    }

    override suspend fun cancelOrder(url: String): DataResult<Boolean> {
        // As with the toggle, success carries only true, and a failure carries its description.
        return ordersApi.cancelOrder(
            url
        ).mapResultTo({ failure ->
            DataResult.Error(failure.toException(), failure.getErrorDescription())
        }, { DataResult.Success(true) })
    }

    override suspend fun getLastOrder(orderNumber: String): DataResult<UseLastOrderRecord> {
        return ordersApi.getLastOrder(
            orderNumber
        ).mapResultTo({ failure ->
            DataResult.Error(failure.toException(), failure.getErrorDescription())
        }, { DataResult.Success(it) })
    }

    /**
     * Falls back to the generic error-dialog title string when the failure has no API message.
     */
    private fun NetworkResponse.Failure.getErrorDescription(): String {
        return (errorResponse.description
            ?: resourceHelper.getString(R.string.common_error_dialog_title))
    }

    /**
     * The message of an API error whose body lists a title and then a message; null for any
     * other failure.
     */
    private val NetworkErrorResponse<*>.description: String?
        get() = ((this as? NetworkErrorResponse.ApiError)?.body as? ErrorApiResponseDto)?.errorList?.lastOrNull()
}
