package no.norsatix.tienda.feature.shoplist.model

import android.net.Uri
import com.ramcosta.composedestinations.generated.destinations.ShopListAddProductsDestination
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * Placeholder row of an empty product list: a collage of [imageSuggestions] (random icons when
 * there are none) and a button that opens the product search for list [listId].
 */
data class EmptyShopList(
    val listId: Int,
    val shouldSuggestProducts: Boolean,
    val imageSuggestions: List<Uri>,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem {

    val suggestions: List<String>
        get() = imageSuggestions.map { it.toString() }

    val navigation: Navigation
        get() = Navigation.Direction(ShopListAddProductsDestination(ShopListParam(listId = listId)))
}
