/*
 * Checks the rows that mapLastOrder builds from a UseLastOrderRecord by calling it directly and
 * reading the returned list. Every test goes through rows, which runs the suspend call under
 * runBlocking with the same order id, cart quantities (product 1 at 3), resources and location
 * context, and varies only the loading flag, the added flag and the accordion states. The tests
 * pin the first row as the order-again block, the last row as the footer, and the KAccordionItem
 * sections that lie between them.
 */
package no.norsatix.tienda.data.usecase.lastorder

import com.belretec.messenger.support.Spacing
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.api.model.blocks.BlockActionDto
import no.norsatix.tienda.api.model.blocks.BlockButtonDto
import no.norsatix.tienda.api.model.orders.UseLastOrderRecord
import no.norsatix.tienda.api.model.orders.UseLastOrderRecord.Type
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.app.navigation.model.ResolveDto
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KAccordionItem
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonState
import no.norsatix.tienda.core.deeplink.model.DeeplinkPath
import no.norsatix.tienda.core.helper.ResourceHelperImpl
import no.norsatix.tienda.core.ui.cell.compose.SpacerItem
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.feature.lastorder.model.LastOrderUiModel
import no.norsatix.tienda.testing.NoLinks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** LastOrderMapper's rows: the order-again button's state, the sections and their spacers, the footer's buttons. */
@RunWith(RobolectricTestRunner::class)
class LastOrderMapperTest {

    /**
     * Built on the Robolectric application with fixed lambda arguments, so the strings the mapper
     * looks up come out as the English text the assertions compare against.
     */
    private val resources = ResourceHelperImpl(RuntimeEnvironment.getApplication(), { "en" }, { "NO" }, { false })

    /**
     * Product 1 is the one that the cart map in rows holds 3 of, and the second test reads that
     * quantity back.
     */
    private fun product(id: Int) = ProductDto(productId = id, name = "p$id", currencyCode = "NOK")

    /**
     * Groups that share a type and typeTitle belong to one section; the vararg ids become products
     * in the order given.
     */
    private fun group(type: Type, typeTitle: String, name: String, vararg ids: Int) =
        UseLastOrderRecord.OrderedProductsGroup(type, typeTitle, name, ids.map(::product))

    /**
     * Defaults are not loading, not added and no accordion states; the second test shows that a
     * section missing from the map comes out expanded.
     */
    private fun rows(
        record: UseLastOrderRecord,
        loading: Boolean = false,
        added: Boolean = false,
        accordions: Map<String, Boolean> = emptyMap(),
    ) = runBlocking {
        record.mapLastOrder("100003", loading, added, mapOf(ProductCartId(1) to 3), accordions, resources, NoLinks, LocationContext("use_last_order"))
    }

    /**
     * The record has only the add-to-cart button and a summary, so the first row must be the
     * OrderAgain block; its button is cast to ActionButton so its state and title can be read.
     */
    private fun button(loading: Boolean, added: Boolean) =
        (rows(UseLastOrderRecord(addToCart = BlockButtonDto("Add all"), summary = "2 products"), loading, added).first() as LastOrderUiModel.OrderAgain)
            .actionButton as BlockButtonUi.ActionButton

    @Test
    fun `the order-again button shows loading while the cart is busy, even once added, and the added title after`() {
        // Loading wins over added: the state is LOADING and the title stays the record's "Add
        // all", not the added text.
        assertEquals(KButtonState.LOADING to "Add all", button(loading = true, added = true).let { it.state to it.title })
        // Once loading ends with added set, the title switches to the resource text and the state
        // goes back to DEFAULT.
        assertEquals(KButtonState.DEFAULT to "Added to cart", button(loading = false, added = true).let { it.state to it.title })
        assertEquals(KButtonState.DEFAULT to "Add all", button(loading = false, added = false).let { it.state to it.title })
    }

    @Test
    fun `sections follow the types' first appearance, an unknown type is dropped, only the last section shown has no end spacer`() {
        // Recipe appears first, so Recipes is the first section even though a Category group sits
        // between the two recipe groups; the Unknown group should produce no section at all.
        val record = UseLastOrderRecord(
            productGroups = listOf(
                group(Type.Recipe, "Recipes", "Pancakes", 1),
                group(Type.Category, "Categories", "Fruit", 2),
                group(Type.Recipe, "Recipes", "Soup", 3),
                group(Type.Unknown, "Other", "Mystery", 4),
            ),
        )
        // Only Categories is given a state (collapsed); Recipes, absent from the map, is expected
        // expanded.
        val items = rows(record, accordions = mapOf("Categories" to false))
        assertTrue(items.first() is LastOrderUiModel.OrderAgain)
        assertTrue(items.last() is LastOrderUiModel.Footer)
        val sections = items.filterIsInstance<KAccordionItem>()
        assertEquals(listOf("Recipes" to true, "Categories" to false), sections.map { it.title to it.isExpanded })
        val recipes = sections[0].content
        assertEquals(listOf("Pancakes", "Soup"), recipes.filterIsInstance<LastOrderUiModel.GroupTitle>().map { it.name })
        // Pancakes holds product 1, which the cart map in rows puts at 3, so the row's quantity
        // comes from the cart and not from the product.
        assertEquals(3, recipes.filterIsInstance<LastOrderUiModel.GroupContent>().first().productsContent.single().quantity)
        // Recipes is not the last section, so it ends with a space3xl spacer; Categories, last
        // once the Unknown group is dropped, ends on its content instead.
        assertEquals(SpacerItem(Spacing.space3xl), recipes.last())
        assertTrue(sections[1].content.last() is LastOrderUiModel.GroupContent)
    }

    @Test
    fun `footer buttons carry the next-step label of the page they open`() {
        // Each button's action path is its title after a slash, and the resolved page is what
        // decides the click event checked below.
        fun next(title: String, page: ResolveDto?) = BlockButtonDto(title, BlockActionDto("/$title", resolvedPage = page))
        val record = UseLastOrderRecord(
            nextActionsDescription = "Anything else?",
            nextActionsButtons = listOf(
                next("products", ResolveDto.PageDto(DeeplinkPath.PRODUCTS)),
                next("offers", ResolveDto.CategoryDto("app-products-discounted")),
                next("baking", ResolveDto.CategoryDto("baking")),
            ),
        )
        val footer = rows(record).last() as LastOrderUiModel.Footer
        assertEquals("Anything else?", footer.title)
        assertEquals(listOf("products", "offers", "baking"), footer.callsToAction.map { it.title })
        // The products page and the discounted-products category get the click events
        // click_categories and click_offers; the plain category baking gets none.
        assertEquals(listOf("click_categories", "click_offers"), footer.callsToAction.take(2).map { it.clickEventData?.action })
        assertNull(footer.callsToAction[2].clickEventData)
    }
}
