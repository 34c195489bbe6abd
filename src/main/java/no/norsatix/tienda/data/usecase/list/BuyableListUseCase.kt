/*
 * Sends a whole shop list to or from the cart through CartService. addToCart calls the cart first
 * and then records a bulk add-to-cart click event tagged by the list's mode. removeFromCart only
 * calls the cart and tracks no event itself.
 */
package no.norsatix.tienda.data.usecase.list

import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.clicks.ClickEvent
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.shoplist.ListMode

class BuyableListUseCase(
    private val cartService: CartService,
    private val analytics: AnalyticsHelper
) {
    fun addToCart(buyableList: ShopList) {
        cartService.addList(
            trackingProduct = buyableList.trackingProduct,
            shopListId = buyableList.id
        )
        // The location context exists only when the tracking product has a location. Otherwise
        // null is sent, and the detail, type and id are dropped even if they are set.
        val listItemContext = buyableList.trackingProduct.trackingLocation?.let {
            LocationContext(
                location = it,
                locationDetail = buyableList.trackingProduct.trackingLocationDetail,
                locationType = buyableList.trackingProduct.trackingLocationType,
                locationId = buyableList.trackingProduct.trackingLocationId
            )
        }
        analytics.track(
            ClickEvent(
                ClickEventData(
                    action = "bulk_add_to_cart",
                    resourceType = when (buyableList.listMode) {
                        ListMode.PRODUCT -> "product_list"
                        ListMode.DINNER -> "dinner_list"
                    },
                    resourceValue = buyableList.id.toString(),
                    elementType = "purchase_button",
                    locationContext = listItemContext
                )
            )
        )
    }

    /**
     * Removal goes by list id through deleteDinnerFromCart with the fixed section value
     * product_list, whatever the list's mode.
     */
    fun removeFromCart(buyableList: ShopList) {
        cartService.deleteDinnerFromCart(
            shopListId = buyableList.id,
            section = "product_list",
            trackingProduct = buyableList.trackingProduct,
        )
    }
}
