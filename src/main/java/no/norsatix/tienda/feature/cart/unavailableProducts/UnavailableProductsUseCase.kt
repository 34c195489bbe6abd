package no.norsatix.tienda.feature.cart.unavailableProducts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import no.norsatix.tienda.api.model.cart.CartGroupType
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.mapper.getProductItemMapping
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.usecase.base.BaseUseCase

/**
 * Backs the list of cart products that can't be delivered: the cart's product rows whose
 * availability is not plain available, following the cart as it changes.
 */
class UnavailableProductsUseCase(
    private val cartService: CartService,
    private val resourceHelper: ResourceHelper,
) : BaseUseCase<List<GenericListItem>> {

    override val outputFlow: Flow<DataResult<List<GenericListItem>>> = cartService.cartState.map { cartState ->
        val cart = cartState.currentCart
        when {
            cart == null -> DataResult.Loading
            else -> DataResult.Success(
                getProductItemMapping(
                    cart = cart,
                    deleted = emptySet(),
                    quantity = cartState.currentCartQuantity.orEmpty(),
                    resourceHelper = resourceHelper,
                    currentGroup = CartGroupType.Collection,
                ).filterIsInstance<ProductListItem>().filterNot { it.availability.isAvailable() },
            )
        }
    }

    /** The rows follow the cart, so registering only asks for a fresh cart. */
    override suspend fun registerUseCase() {
        cartService.updateCart()
    }
}
