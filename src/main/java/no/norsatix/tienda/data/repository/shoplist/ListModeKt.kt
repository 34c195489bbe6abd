/*
 * Maps each ListMode to its string resources and navigation Directions, so callers can show titles
 * and buttons and navigate without branching on the mode themselves. Every mapping is an
 * exhaustive when, so a new enum constant will not compile until each property and
 * editListDestination handles it.
 */
@file:JvmName("ListModeKt")

package no.norsatix.tienda.data.repository.shoplist

import com.belretec.messenger.support.DinnerDirections
import com.ramcosta.composedestinations.generated.destinations.DinnerBuilderDestination
import com.ramcosta.composedestinations.generated.destinations.ShopListEditDestination
import com.ramcosta.composedestinations.spec.Direction
import java.util.UUID
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.DinnerBuilderParam
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerMode

val ListMode.titleRes
    get() = when (this) {
        ListMode.DINNER -> R.string.dinners_your_dinners_section_heading // Dinner
        ListMode.PRODUCT -> R.string.shopping_list_title // Shop List
    }

val ListMode.createNewCtaRes
    get() = when (this) {
        ListMode.DINNER -> R.string.dinners_your_dinners_create_dinner_cta // Dinner
        ListMode.PRODUCT -> R.string.shopping_new_list // Shop List
    }

/**
 * The product route uses a default ShopListParam, while editListDestination passes the existing
 * list's id and title.
 */
val ListMode.createNewListDestination: Direction
    get() {
        return when (this) {
            ListMode.DINNER -> DinnerDirections.actionCreateDinner(true)
            ListMode.PRODUCT -> ShopListEditDestination(
                ShopListParam(),
                R.string.analytics_screen_shop_new_list
            )
        }
    }

val ListMode.buyListCtaRes
    get() = when (this) {
        ListMode.DINNER -> R.string.dinners_view_dinner_buy_dinner_cta
        ListMode.PRODUCT -> R.string.shopping_buy_all
    }

/**
 * Only the id of shopListItem reaches the dinner route, while the product route also gets its
 * title.
 */
fun ListMode.editListDestination(shopListItem: ShopList): Direction {
    return when (this) {
        ListMode.DINNER -> DinnerBuilderDestination(
            DinnerBuilderParam(
                DinnerMode.Edit(shopListItem.id),
                UUID.randomUUID().toString()
            ),
            R.string.analytics_screen_recipe_dinner_builder,
            true
        )

        ListMode.PRODUCT -> ShopListEditDestination(
            ShopListParam(
                shopListItem.id,
                shopListItem.title
            ),
            R.string.analytics_screen_shop_list_edit
        )
    }
}
