/*
 * Lays the cart's dinners out as one horizontal row of fixed-width cards, each handing its events
 * straight to the same onEvent.
 */
package no.norsatix.tienda.feature.cart.ui.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.cart.model.DinnerInCart
import no.norsatix.tienda.feature.cart.model.DinnersInCartUi
import no.norsatix.tienda.feature.recipe.cell.RecipeTile
import no.norsatix.tienda.feature.shoplist.cell.CellShopList

/**
 * The dinners in the cart as one row: each dinner list with its add and remove button, each recipe
 * as its tile. Their events go to [onEvent].
 */
@Composable
fun CellDinnersInCart(item: DinnersInCartUi, resourceHelper: ResourceHelper, onEvent: (UiEvent) -> Unit) {
    LazyRow(Modifier.fillMaxWidth().padding(vertical = Spacing.spaceS)) {
        // One card per entry in item.dinners, in their order; an empty list draws an empty row.
        items(item.dinners) { dinner ->
            Column(Modifier.width(300.dp).padding(horizontal = Spacing.spaceS)) {
                // Each card is 300 dp wide whatever its content. A dinner list draws as
                // CellShopList and a recipe as RecipeTile, both given the same resourceHelper and
                // onEvent.
                when (dinner) {
                    is DinnerInCart.DinnerListInCart -> CellShopList(dinner.dinnerList, resourceHelper, onEvent = onEvent)
                    is DinnerInCart.RecipeInCart -> RecipeTile(dinner.recipeUiItem, helper = resourceHelper, onEvent = onEvent)
                }
            }
        }
    }
}
