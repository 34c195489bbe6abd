/*
 * Models a shopping list row as a GenericListItem with display text, product images and cart
 * state. Its Type decides which UiEvent the item yields: Selectable builds a ShopListAdd from its
 * id and added flag, and Openable builds a Navigate with optional click data.
 */
package no.norsatix.tienda.core.ui.model.product

import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.feature.shoplist.events.ShopListAdd

data class ShopList(
    val id: Int,
    override val requestAccessibilityFocus: Boolean = false,
    override val title: String,
    val numberOfProductsText: String,
    val priceText: String? = null,
    val products: List<ImageUi>,
    val isSwipeMenuAllowed: Boolean = false,
    val type: Type,
    val listMode: ListMode,
    val isPromoted: Boolean = false,
    val description: String?,
    val isAddedCart: Boolean,
    val trackingProduct: CartTrackingProduct,
    val fullWidth: Boolean = true,
) : GenericListItem {
    /**
     * Both cart events carry the whole item, so a handler can read any field from it.
     */
    data class AddToCart(val list: ShopList) : UiEvent
    data class RemoveFromCart(val list: ShopList) : UiEvent

    sealed class Type {
        /**
         * Subclasses compute event in a getter, so each read builds a new event from the current
         * fields.
         */
        abstract val event: UiEvent

        /**
         * This id is separate from ShopList.id, and nothing here keeps the two equal.
         */
        data class Selectable(val id: Int, val isAdded: Boolean) : Type() {
            override val event: UiEvent get() = ShopListAdd(id, isAdded)
        }

        data class Openable(val navigation: Navigation, val clickEventData: ClickEventData? = null) : Type() {
            override val event: UiEvent get() = Navigate(navigation = navigation, clickEventData = clickEventData)
        }
    }
}
