/*
 * Converts a shop list response into the shop list card shown in the app, combining the list's own
 * fields with the caller's list mode, swipe setting, cart quantities and tracking product. Opening
 * the card navigates to the shop list detail screen for this list, carrying its id, title and list
 * mode along with an analytics screen name resource.
 */
package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.ProductImageDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.model.shoplist.ShopListDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.repository.cart.isListInCart
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.feature.shoplist.getShopListDescription
import com.belretec.messenger.support.ShopListNavigation

fun ShopListDto.map(
    resourceHelper: ResourceHelper,
    isSwipeMenuAllowed: Boolean = true,
    listMode: ListMode,
    cartQuantity: Map<ProductCartId, Int>,
    cartTrackingProduct: CartTrackingProduct
): ShopList {
    return ShopList(
        id = this.id,
        title = this.title,
        numberOfProductsText = getShopListDescription(resourceHelper, this.totalQuantity),
        description = this.description,
        products = this.images?.map {
            ProductsListUiMapper.mapImage(listOf(ProductImageDto(it.large, it.thumbnail)))
        }.orEmpty(),
        type = ShopList.Type.Openable(
            navigation = Navigation.Direction(
                ShopListNavigation.toShopListDetail(
                    ShopListParam(
                        listId = this.id,
                        listTitle = this.title,
                        listMode = listMode
                    ),
                    R.string.analytics_screen_shop_list_detail,
                )
            ),
        ),
        isSwipeMenuAllowed = isSwipeMenuAllowed,
        listMode = listMode,
        isAddedCart = cartQuantity.isListInCart(this.id),
        trackingProduct = cartTrackingProduct
    )
}
