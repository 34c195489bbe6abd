package no.norsatix.tienda.data.repository.cart

/**
 * Key of a quantity in the cart: the product, and the list it was added with, if any.
 */
data class ProductCartId(
    val productId: Int,
    val listId: Int? = null,
)
