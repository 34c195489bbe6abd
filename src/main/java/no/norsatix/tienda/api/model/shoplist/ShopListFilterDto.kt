/*
 * Names the two shop list kinds, each paired with a string in serverName.
 */
package no.norsatix.tienda.api.model.shoplist

enum class ShopListFilterDto(val serverName: String)  {
    DinnerLists("dinner_lists"),
    ProductLists("product_lists")
}
