package no.norsatix.tienda.core.ui.model.amount

/**
 * Where a product row is shown, which decides its buttons: buying into the cart, picking for or
 * editing a dinner, a recipe, a shopping list, or changing a product.
 */
enum class ProductAmountType {
    Cart,
    Change,
    DinnerSelectable,
    DinnerSelected,
    List,
    Recipe,
    ShopList,
    ShopListSearch,
    Stuck,
    ToBeChanged,
    Unavailable,
}
