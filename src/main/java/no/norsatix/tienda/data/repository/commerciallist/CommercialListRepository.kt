package no.norsatix.tienda.data.repository.commerciallist

import no.norsatix.tienda.api.endpoint.CommercialListApi
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService

/**
 * The shop's own product lists, which can be bought as a whole.
 */
class CommercialListRepository(
    private val commercialListApi: CommercialListApi,
    private val changeCartAmountService: ChangeCartAmountService,
)
