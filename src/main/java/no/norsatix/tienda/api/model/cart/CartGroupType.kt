package no.norsatix.tienda.api.model.cart

/**
 * How the cart rows are grouped: by the collection (recipe or list) they came from, or by product
 * category.
 */
enum class CartGroupType {
    Collection,
    Category,
}
