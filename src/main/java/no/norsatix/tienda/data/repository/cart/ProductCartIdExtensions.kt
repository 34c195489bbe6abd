package no.norsatix.tienda.data.repository.cart

import no.norsatix.tienda.api.model.product.ProductDto

/**
 * The cart key of this product: its id and the list it is shown from, if any.
 */
fun ProductDto.toCartId(): ProductCartId = ProductCartId(
    productId = productId,
    listId = cartTrackingProduct?.fromListId,
)

/**
 * The quantity in the cart under exactly [id] (same product, same list), or null when there is none.
 */
fun Map<ProductCartId, Int>.getQuantity(id: ProductCartId): Int? = this[id]

/**
 * The quantity in the cart of the product of [id], summed over every list it was added with; null
 * when the product is not in the cart at all.
 */
fun Map<ProductCartId, Int>.getAllQuantity(id: ProductCartId): Int? =
    filterKeys { it.productId == id.productId }
        .values
        .takeIf { it.isNotEmpty() }
        ?.sum()

/**
 * Whether anything in the cart was added with the list [listId].
 */
fun Map<ProductCartId, Int>.isListInCart(listId: Int): Boolean = keys.any { it.listId == listId }
