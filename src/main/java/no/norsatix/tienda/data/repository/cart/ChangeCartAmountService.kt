package no.norsatix.tienda.data.repository.cart

import kotlinx.coroutines.flow.StateFlow
import no.norsatix.tienda.api.model.cart.CartItemToAddDto

/**
 * The part of the cart that screens changing amounts need: the cart state and adding to it.
 * Bound to the same instance as [CartService].
 */
interface ChangeCartAmountService {

    /**
     * Where a batch of items added at once comes from.
     */
    enum class ItemType {
        Recipe,
        Orders,
    }

    val cartState: StateFlow<CartStateModel>

    /**
     * Adds [item] to the cart, its quantity on top of what the cart already holds.
     */
    fun increaseQuantity(item: CartItemToAddDto)
}
