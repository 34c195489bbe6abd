package no.norsatix.tienda.feature.cart.group

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.api.model.cart.CartDto
import no.norsatix.tienda.api.model.cart.CartGroupType
import no.norsatix.tienda.data.repository.cart.CartFlowMapper
import no.norsatix.tienda.data.repository.cart.CartService

/** The grouping the server names [CartDto.groupType] (by collection when it names none). */
fun CartDto?.groupType(): CartGroupType =
    if (CartFlowMapper(this?.groupType.orEmpty(), 1).invoke(CartGroupType.Category) == true) CartGroupType.Category else CartGroupType.Collection

/** Choosing how the products in the cart are grouped. */
class CartGroupViewModel(
    private val cartService: CartService,
    private val analyticsHelper: AnalyticsHelper,
) : ViewModel() {

    /** The grouping the cart has now. */
    val currentGroup: Flow<CartGroupType> = cartService.cartState.map { it.currentCart.groupType() }

    /** Groups the cart by the grouping named [name] (a [CartGroupType] name); another name is ignored. */
    fun onGroupSelected(name: String) {
        CartGroupType.entries.firstOrNull { it.name == name }?.let { cartService.changeGrouping(it) }
    }
}
