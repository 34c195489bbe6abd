package no.norsatix.tienda.data.repository.complaints

import no.norsatix.tienda.api.endpoint.ComplaintApi
import no.norsatix.tienda.api.endpoint.OrdersApi

/**
 * Complaints about the items of a delivered order.
 */
class ComplaintRepository(
    private val complaintApi: ComplaintApi,
    private val ordersApi: OrdersApi,
)
