/*
 * Checks getCartUiItems, which turns a CartDto into the cart tab's rows, by calling it directly
 * through rows and reading the list. rows passes an empty set, product 1 at quantity 1, the
 * resources, the grouping and the signed-in flag; it defaults to the collection grouping and
 * signed out. The tests cover group headers and the routes they open, the empty state, and the
 * coupon row.
 */
package no.norsatix.tienda.feature.cart

import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.api.model.cart.CartCouponDto
import no.norsatix.tienda.api.model.cart.CartDto
import no.norsatix.tienda.api.model.cart.CartGroupDto
import no.norsatix.tienda.api.model.cart.CartGroupType
import no.norsatix.tienda.api.model.cart.CartItemDto
import no.norsatix.tienda.api.model.cart.EmptyCartTextDto
import no.norsatix.tienda.api.model.cart.FeeProgressBarDto
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.ResourceHelperImpl
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.data.mapper.getCartUiItems
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.feature.cart.model.CartCouponUi
import no.norsatix.tienda.feature.cart.model.CartEmptyState
import no.norsatix.tienda.testing.NoLinks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** CartMapper's rows of the cart tab: groups, the empty state and the coupon row. */
@RunWith(RobolectricTestRunner::class)
class CartMapperTest {

    private val resources = ResourceHelperImpl(RuntimeEnvironment.getApplication(), { "en" }, { "NO" }, { false })

    /**
     * Each item's product carries a cart quantity of 1 and the name "p" followed by its id.
     */
    private fun item(id: Int) = CartItemDto(ProductDto(productId = id, name = "p$id", currencyCode = "NOK", quantityFromCart = 1))

    private fun rows(cart: CartDto, group: CartGroupType = CartGroupType.Collection, loggedIn: Boolean = false) = runBlocking {
        cart.getCartUiItems(emptySet(), mapOf(ProductCartId(1) to 1), resources, group, NoLinks, loggedIn)
    }

    /**
     * A header navigates by a Direction, and its route string tells which screen it opens; the
     * casts fail the test if the action is of another kind.
     */
    private fun route(header: StickyHeader.CartGroup) =
        ((header.action as Navigate).navigation as Navigation.Direction).direction.route

    @Test
    fun `groups with rows get a header, the first alone a divider, an empty group is left out`() {
        // Group 2 has no items, so no header is expected for it; item 3 belongs to no group.
        val cart = CartDto(
            groups = listOf(
                CartGroupDto(1, "Pancakes", listOf(item(1)), "recipes"),
                CartGroupDto(2, "Empty", emptyList(), "categories"),
                CartGroupDto(3, "Breakfast", listOf(item(2)), "categories"),
            ),
            cartItems = listOf(item(3)),
        )
        val items = rows(cart)
        val headers = items.filterIsInstance<StickyHeader.CartGroup>()
        assertEquals(listOf("Pancakes", "Breakfast"), headers.map { it.title })
        // Only the first header shown carries a top divider.
        assertEquals(listOf(true, false), headers.map { it.addTopDivider })
        // Grouped items come first, in group order, then the ungrouped item 3.
        assertEquals(listOf(1, 2, 3), items.filterIsInstance<ProductListItem>().map { it.id })
        // A recipes group opens a recipe detail route.
        assertTrue(route(headers[0]), route(headers[0]).startsWith("recipe_detail"))
        // in the collection grouping a "categories" group is a list; in the category grouping a category
        assertTrue(route(headers[1]), "shop_list_detail" in route(headers[1]))
        // The same cart grouped by category routes its categories group to a category list
        // instead.
        val byCategory = rows(cart, CartGroupType.Category).filterIsInstance<StickyHeader.CartGroup>()
        assertTrue(route(byCategory[1]), route(byCategory[1]).startsWith("category_list"))
    }

    @Test
    fun `the empty state shows for an empty cart with the server's text, not beside a product`() {
        // An empty cart yields the empty state as its only row, with the header and title taken
        // from the server's text.
        val empty = rows(CartDto(emptyCartText = EmptyCartTextDto("Nothing here", "Add something"))).single() as CartEmptyState
        assertEquals("Nothing here" to "Add something", empty.header to empty.title)
        // Fee information alone does not count as content, so the empty state still ends the list.
        val onlyFeeInfo = rows(CartDto(feeExtraInfo = "Fees apply"))
        assertTrue(onlyFeeInfo.toString(), onlyFeeInfo.last() is CartEmptyState)
        // A single product, here with a fee progress bar, removes the empty state.
        val oneProduct = rows(CartDto(cartItems = listOf(item(1)), feeProgressBarDto = FeeProgressBarDto(10.0, 300.0, "")))
        assertFalse(oneProduct.toString(), oneProduct.any { it is CartEmptyState })
    }

    @Test
    fun `the coupon row is for signed-in users, with the claimed coupon's text`() {
        // Of the two coupons, the row should carry the text of the one flagged true.
        val cart = CartDto(cartItems = listOf(item(1)), activeCoupons = listOf(CartCouponDto("Old", false), CartCouponDto("10 % off", true)))
        // Signed out, there is no coupon row even though the cart has coupons.
        assertFalse(rows(cart).any { it is CartCouponUi })
        assertEquals(CartCouponUi("10 % off", true), rows(cart, loggedIn = true).single { it is CartCouponUi })
        // Signed in with no coupons, the row still appears in its default form.
        assertEquals(CartCouponUi(), rows(CartDto(cartItems = listOf(item(1))), loggedIn = true).single { it is CartCouponUi })
    }
}
