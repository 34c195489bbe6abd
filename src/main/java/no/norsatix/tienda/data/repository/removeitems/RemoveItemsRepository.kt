/*
 * Wraps OrdersApi calls for listing and removing an order's items, converting each network
 * response into a DataResult. Failures carry the exception from the response, and removal failures
 * also keep the error body when the response is an ApiError.
 */
package no.norsatix.tienda.data.repository.removeitems

import no.norsatix.tienda.api.base.NetworkErrorResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.OrdersApi
import no.norsatix.tienda.api.model.orders.OrderItemsEligibleForRemovalDto
import no.norsatix.tienda.api.model.orders.RemoveItemsDto
import no.norsatix.tienda.data.model.DataResult

class RemoveItemsRepository(
    private val api: OrdersApi,
) {
    suspend fun getItemsEligibleForRemoval(
        orderNumber: String,
    ): DataResult<OrderItemsEligibleForRemovalDto> {
        val response = api.getItemsEligibleForRemoval(orderNumber)

        // Success passes the DTO through unchanged, while failure keeps only the exception and
        // drops any error body, unlike removeItemsFromOrder.
        return response.mapResultTo(
            failure = {
                DataResult.Error(exception = it.toException())
            },
            success = { DataResult.Success(it) },
        )
    }

    suspend fun removeItemsFromOrder(
        orderNumber: String,
        removeItems: RemoveItemsDto,
    ): DataResult<String> {
        val response = api.removeItemsFromOrder(orderNumber, removeItems)
        return response.mapResultTo(
            failure = {
                when (val errorResponse = it.errorResponse) {
                    is NetworkErrorResponse.ApiError -> {
                        DataResult.Error(
                            exception = it.toException(),
                            errorBody = errorResponse.body,
                        )
                    }

                    else -> {
                        DataResult.Error(exception = it.toException())
                    }
                }
            },
            success = { DataResult.Success(it) },
        )
    }
}
