package no.norsatix.tienda.data.repository.cart

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import no.norsatix.tienda.api.model.cart.CartGroupType
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.feature.cart.model.CartValidationUi

/**
 * The user's cart.
 */
interface CartService : ChangeCartAmountService {
    /**
     * Adds every item of [items] once, with its own quantity; [itemType] tells where they come from.
     */
    fun addOneOfEach(items: List<CartItemToAddDto>, itemType: ChangeCartAmountService.ItemType)

    /**
     * Takes every item of [items] out once, with its own quantity.
     */
    fun deleteOneOfEach(items: List<CartItemToAddDto>)

    /**
     * Adds the whole list [shopListId] to the cart.
     */
    fun addList(trackingProduct: CartTrackingProduct, shopListId: Int)

    /**
     * Takes out of the cart what the list [shopListId] added; [section] names where that was done.
     */
    fun deleteDinnerFromCart(shopListId: Int, section: String, trackingProduct: CartTrackingProduct)

    /**
     * Loads the cart again.
     */
    fun updateCart()

    suspend fun validateCart(): CartValidationUi

    /**
     * Loads the cart grouped by [grouping] from now on.
     */
    fun changeGrouping(grouping: CartGroupType)

    /**
     * Claims the coupon [code] for the cart: null when claimed, else why it was not (empty when the
     * server gave no reason).
     */
    suspend fun claimCoupon(code: String): String?

    /**
     * Whether the cart holds products added from the recipe [recipeId].
     */
    fun isRecipeAlreadyInCart(recipeId: Int): Flow<Boolean>
}
