/*
 * Turns a shopping list into the state for its detail screen, and adds helpers for the item-count
 * text and for confirming a delete. getDetailFlow combines the repository's list-detail stream
 * with the cart stream, so every new value from either maps the latest list detail again into a
 * ShopListDetail. The products carry cart quantities, a gross total and optional tabs. The
 * suggestions variable is created once per getDetailFlow call, so every collection of the returned
 * flow shares it. showShopListDeleteQuestion runs its callback only when the user confirms.
 */
package no.norsatix.tienda.feature.shoplist

import android.content.Context
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.shoplist.ShopListDto
import no.norsatix.tienda.core.common.ui.compose.model.tab.TabUiModel
import no.norsatix.tienda.core.common.ui.compose.model.tab.TiendaTab
import no.norsatix.tienda.core.common.ui.util.formatter.PriceFormatter
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.data.mapper.ProductsListUiMapper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.safeMapResultTo
import no.norsatix.tienda.data.repository.cart.CartStateModel
import no.norsatix.tienda.data.repository.cart.isListInCart
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository
import no.norsatix.tienda.feature.shoplist.model.EmptyDinnerList
import no.norsatix.tienda.feature.shoplist.model.EmptyShopList
import no.norsatix.tienda.feature.shoplist.model.ShopListDetail

fun ShopListRepository.getDetailFlow(
    listId: Int,
    listMode: ListMode,
    resourceHelper: ResourceHelper,
    cartFlow: Flow<CartStateModel>
): Flow<DataResult<ShopListDetail>> {

    // The empty list's suggestions, fetched once rather than on every cart state.
    var suggestions: List<Uri>? = null
    // combine emits only after both flows have emitted at least once. After that it emits on each
    // new value from either flow, paired with the latest value of the other.
    return combine(getListDetails(listId), cartFlow) { listDetails, cartState ->
        val cartQuantities = cartState.currentCartQuantity.orEmpty()
        // An items list that is null or empty falls through to the placeholder branch. As a
        // result, products is either the mapped items or a single placeholder entry, never an
        // empty list.
        listDetails.safeMapResultTo<ShopListDetail, ShopListDto> { mappedDetail ->
            val products = mappedDetail.items?.takeIf { it.isNotEmpty() }
                ?.map { item ->
                    with(ProductsListUiMapper) {
                        // A cart quantity of 0 is passed as null, while item.quantity is passed as
                        // the amount stored in the list itself.
                        item.product.toProductUiItem(
                            amountType = ProductAmountType.ShopList,
                            cartQuantity = cartQuantities,
                            fromListId = listId,
                            stuck = item.quantity,
                            hasAlternativeProducts = item.hasAlternativeProducts,
                            quantity = item.product.quantityFromCart.takeIf { quantity -> quantity != 0 }
                        )
                    }
                }
                ?: when (listMode) {
                    // Dinner lists get a plain placeholder and never request suggestions.
                    ListMode.DINNER -> listOf(EmptyDinnerList())
                    // The stored value is checked first, and even an empty result is stored. So
                    // once suggestions is set, later cart updates never call getListSuggestions
                    // again, and a failed fetch is not retried.
                    ListMode.PRODUCT -> {
                        // A failed suggestion fetch yields no images rather than failing the whole
                        // detail.
                        val images = suggestions ?:
                            when (val result = getListSuggestions(listId)) {
                                is DataResult.Success -> {
                                    // products without an image url are skipped
                                    result.data.results.mapNotNull { product ->
                                        product.images?.firstOrNull()?.large?.url?.let { Uri.parse(it) }
                                    }
                                }

                                else -> emptyList<Uri>()
                            }.also { suggestions = it }
                        listOf(
                            EmptyShopList(
                                listId = listId,
                                shouldSuggestProducts = true,
                                imageSuggestions = images
                            )
                        )
                    }
                }

            // The total is the sum of gross price times list quantity. For example, 25 × 2 plus 10
            // × 1 gives 60 before formatting. Null items leave price null, while an empty list
            // sums to zero.
            val price = mappedDetail.items?.sumOf { it.product.grossPrice * it.quantity }
                ?.let { totalPrice -> PriceFormatter.getPrice(totalPrice, mappedDetail.currency) }
            // The count comes from totalQuantity, whereas numOfProducts below uses
            // numberOfProducts.
            val description =
                resourceHelper.getQuantityString(
                    R.plurals.product_lists_items,
                    mappedDetail.totalQuantity
                ).let {
                    // listOfNotNull drops a null price, so the subtitle is then just the count
                    // text with no bullet separator. With a price, it reads as the count, a
                    // bullet, then the prefix and the price.
                    listOfNotNull(
                        it,
                        price?.let { "${resourceHelper.getString(R.string.cart_total_gross_prefix)} $it" }
                    )
                }
                    .joinToString(" ${resourceHelper.getString(R.string.common_bulletpoint)} ")
            // addedToCart is worked out from the cart quantities, so it follows every cart
            // emission.
            ShopListDetail(
                title = mappedDetail.title,
                subTitle = description,
                description = mappedDetail.description,
                numOfProducts = mappedDetail.numberOfProducts,
                products = products,
                addedToCart = cartQuantities.isListInCart(listId),
                isCartLoading = cartState.isLoading,
                tabs = mappedDetail.description?.takeIf { it.isNotEmpty() }?.let {
                    // Tabs exist only when the description is non-empty, with the products tab
                    // selected first. Otherwise tabs is null.
                    TabUiModel(
                        selectedIndex = 0,
                        tabs = listOf(
                            TiendaTab(
                                id = "products",
                                title = resourceHelper.getString(R.string.dinners_details_products_tab_label)
                            ),
                            TiendaTab(
                                id = "notes",
                                title = resourceHelper.getString(R.string.dinners_details_notes_tab_label)
                            )
                        )
                    )
                }
            )
        }
    }
}

/**
 * Uses the same plural resource as the count part of the detail subtitle, but without any price.
 */
fun getShopListDescription(resourceHelper: ResourceHelper, numOfProducts: Int): String {
    return resourceHelper.getQuantityString(
        R.plurals.product_lists_items,
        numOfProducts
    )
}

fun Context.showShopListDeleteQuestion(onDelete: () -> Unit) {
    // The dialog is fully configured inside apply before show is called on it.
    MaterialDialog(this).apply {
        title(R.string.shopping_delete_question_title)
        message(R.string.shopping_delete_question_description)
        // onDelete runs before the dialog is dismissed.
        positiveButton(R.string.shopping_delete) { dialog ->
            onDelete()
            dialog.dismiss()
        }
        // negative button: register the dismissing listener and set its text
        negativeButton(R.string.common_cancel) { dialog -> dialog.dismiss() }
    }.show()
}
