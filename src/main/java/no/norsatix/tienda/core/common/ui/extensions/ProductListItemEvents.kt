package no.norsatix.tienda.core.common.ui.extensions

import com.belretec.messenger.support.ProductNavigation
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.ChangeProductMode
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.app.navigation.model.ProductToBeChanged
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.amount.AmountButtonType
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.feature.products.events.ProductAmountInListDecreased
import no.norsatix.tienda.feature.products.events.ProductAmountInListIncreased
import no.norsatix.tienda.feature.products.events.ShopListProductClicked

/**
 * The event for changing this product's amount by [delta] from the [amountType] button: a positive
 * delta adds one, any other removes one, counted from the item as sent.
 */
@Suppress("UNUSED_PARAMETER")
fun ProductListItem.toAmountChange(delta: Int, amountType: AmountButtonType): UiEvent =
    if (delta > 0) ProductAmountInListIncreased(this) else ProductAmountInListDecreased(this)

/**
 * The way to the change-product screen for this product; a cart row swaps in the cart, any other
 * row in its list or dinner.
 */
fun ProductListItem.toChangeProduct(): Navigation = Navigation.Direction(
    direction = ProductNavigation.changeProduct(
        ProductToBeChanged(
            product = this,
            id = id,
            mode = if (amountType == ProductAmountType.Cart) ChangeProductMode.Cart else ChangeProductMode.ListOrDinner,
        ),
        R.string.analytics_screen_change_product,
    )
)

/**
 * Opens this product's detail screen; a row of a shop list ([ProductAmountType.ShopList]) instead asks its list
 * screen for the list's product sheet ([ShopListProductClicked]).
 */
fun ProductListItem.toProductDetails(): UiEvent = if (amountType == ProductAmountType.ShopList && listId != null) {
    Navigate(Navigation.Action.Event(ShopListProductClicked(ShopListParam(listId = listId))))
} else {
    Navigate(
        Navigation.Direction(
            direction = ProductNavigation.productDetail(
                ProductParam(id = id.toString(), name = title, type = ProductParam.Type.Detail)
            )
        )
    )
}
