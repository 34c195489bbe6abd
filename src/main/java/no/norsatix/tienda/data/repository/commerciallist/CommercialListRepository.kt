package no.norsatix.tienda.data.repository.commerciallist

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.endpoint.CommercialListApi
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.commerciallist.CommercialListDto
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService

/**
 * The shop's own product lists, which can be bought as a whole.
 */
class CommercialListRepository(
    private val commercialListApi: CommercialListApi,
    private val changeCartAmountService: ChangeCartAmountService,
) {

    /** The list [id]; throws when the call fails. */
    suspend fun getCommercialList(id: Int): CommercialListDto =
        when (val response = commercialListApi.getCommercialList(id)) {
            is NetworkResponse.Success -> response.data
            is NetworkResponse.Failure -> throw response.toException()
        }

    /** Puts one of each of the list's products in the cart, on top of what it holds. */
    fun addToCart(list: CommercialListDto) = list.products.forEach {
        changeCartAmountService.increaseQuantity(CartItemToAddDto(productID = it.productId, quantity = 1))
    }
}
