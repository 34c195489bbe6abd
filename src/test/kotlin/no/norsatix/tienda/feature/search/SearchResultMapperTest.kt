/*
 * Feeds hand-built mixed search answers through mapSearchResults and checks the SearchUiModel it
 * returns: the row list for each tab, the tab row's selection and badges, and the chip row of
 * filters. Every case goes through the private map helper. It fixes the tabs, the two brand
 * filters and the query "bun", so the tests differ only in the answer's type, its items and
 * whether more pages follow.
 */
package no.norsatix.tienda.feature.search

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.analytics.events.model.MixedSearchClickData
import no.norsatix.tienda.api.model.product.ProductCategoryDto
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.api.model.search.RequestTypesDto
import no.norsatix.tienda.api.model.search.SearchFilter.FilterDto
import no.norsatix.tienda.api.model.search.SearchResult.SearchResultMixedDto
import no.norsatix.tienda.api.model.search.SearchResultMixedAttributesDto
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto.CategoryMixedResult
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto.ProductMixedResult
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto.RecipeMixedResult
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto.SearchResultMixedListDto
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto.UnknownDto
import no.norsatix.tienda.api.model.search.SearchResultMixedListAttributesDto
import no.norsatix.tienda.core.helper.ResourceHelperImpl
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.Nope
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.data.repository.product.ProductRepository
import no.norsatix.tienda.feature.search.model.SearchRecipeUiItem
import no.norsatix.tienda.feature.search.model.SearchUiModel
import no.norsatix.tienda.testing.NoLinks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One mixed search answer as rows per tab, the tab row and the filter row. */
@RunWith(RobolectricTestRunner::class)
class SearchResultMapperTest {

    /**
     * Built over Robolectric's application context, which is why this class runs under
     * RobolectricTestRunner.
     */
    private val helper = ResourceHelperImpl(RuntimeEnvironment.getApplication(), { "en" }, { "NO" }, { false })
    /**
     * The order here fixes the indexes the tests use: 0 is mixed, 1 is product and 2 is recipe.
     * The counts 4, 3 and 1 are the badges the tab test expects, except for mixed.
     */
    private val tabs = listOf(RequestTypesDto("mixed", "All", 4), RequestTypesDto("product", "Products", 3), RequestTypesDto("recipe", "Recipes", 1))
    /**
     * Only Baker is active, so a typed answer should produce exactly one chip.
     */
    private val filters = listOf(FilterDto("brand", "Baker", "Baker", active = true), FilterDto("brand", "Farm", "Farm"))

    /**
     * hasMore defaults to false, so no load-more row appears unless a test asks for one, as the
     * tab test does.
     */
    private fun map(type: String, vararg items: no.norsatix.tienda.api.model.search.SearchResultMixedItemDto, hasMore: Boolean = false): SearchUiModel =
        runBlocking {
            // The answer carries the filters list above. The paginated search gets a
            // ProductRepository over UnusedProductApi and an unconfined scope.
            mapSearchResults(
                SearchResultMixedDto(type, SearchResultMixedAttributesDto(tabs), items.toList(), filters), hasMore, HashMap(),
                PaginatedProductSearch(ProductRepository(UnusedProductApi), CoroutineScope(Dispatchers.Unconfined)), helper, NoLinks,
                "bun", ProductAmountType.List, null,
            )
        }

    /**
     * Each product row is titled "Bun <id>", which is the form the row-title assertions match.
     */
    private fun product(id: Int) = ProductMixedResult(ProductDto(productId = id, name = "Bun $id", currencyCode = "NOK"))

    @Test
    fun `a group gets its heading before its rows, one with nothing to show is left out, a heading opens its type`() {
        // Three groups: products that lead to the product type, a group whose only item is an
        // UnknownDto, and recipes with no navigateTo.
        val ui = map(
            "mixed",
            SearchResultMixedListDto(SearchResultMixedListAttributesDto("Products", navigateTo = "product"), listOf(product(1), product(2))),
            SearchResultMixedListDto(SearchResultMixedListAttributesDto("Nothing", navigateTo = "recipe"), listOf(UnknownDto)),
            SearchResultMixedListDto(SearchResultMixedListAttributesDto("Recipes"), listOf(RecipeMixedResult(RecipeDto(3, "Buns")))),
        )
        // A mixed answer puts every row on tab 0.
        val rows = ui.listData[0]
        // The "Nothing" group is absent: its only item maps to no row, so its heading is dropped
        // too. Each kept heading comes right before its own rows.
        assertEquals(listOf("Products", "Bun 1", "Bun 2", "Recipes", "Buns"), rows.map { it.title })
        assertTrue(rows[0] is StickyHeader.SearchGroup && rows[1] is ProductListItem && rows[4] is SearchRecipeUiItem)
        // A heading with navigateTo carries click data that names the type it opens and the
        // heading element.
        val opens = (rows[0] as StickyHeader.SearchGroup).clickEventData as MixedSearchClickData
        assertEquals("product" to "result_group_heading", opens.resourceValue to opens.elementType)
        // The recipe group has no navigateTo, so its heading's click data is Nope.
        assertEquals(Nope, (rows[3] as StickyHeader.SearchGroup).clickEventData)
    }

    @Test
    fun `the rows go on the searched type's tab, which is selected, only the mixed tab has no count`() {
        // Two products with hasMore set, so list 1 should hold the 2 products plus a load-more
        // row, 3 rows in total.
        val ui = map("product", product(1), product(2), hasMore = true)
        // Index 1 is the product tab in the tabs list above.
        assertEquals(1, ui.tabData.selectedIndex)
        // The mixed tab shows no count, while the others show theirs as text, so the badges are
        // "", "3" and "1".
        assertEquals(listOf("", "3", "1"), ui.tabData.tabs.map { it.badge })
        assertTrue(ui.listData[0].isEmpty() && ui.listData[2].isEmpty())
        assertEquals(3, ui.listData[1].size)
        // The load-more row comes after the products, as the last row.
        assertTrue(ui.listData[1].last() is ListLoadMore)
    }

    @Test
    fun `a type's answer shows a chip per active filter, the mixed answer none but still the filter button`() {
        // In a product answer the active Baker filter becomes one chip, and the inactive Farm
        // filter gets none.
        val typed = map("product", product(1)).chipData
        assertEquals(listOf("Baker"), typed.activeFilters.map { it.filterLabel })
        // The chip's group id joins the filter's key and value with a colon. This is the same form
        // as the ids SearchFiltersTest passes to setActive.
        assertEquals("brand:Baker", typed.activeFilters.single().filterGroupId)
        val mixed = map("mixed", product(1)).chipData
        // A mixed answer gets no chips, yet isNotEmpty is still true, so the chip row stays for
        // the filter button.
        assertTrue(mixed.activeFilters.isEmpty() && mixed.isNotEmpty)
    }

    @Test
    fun `a found category is titled by its parent, whose name keeps the category's name inside it`() {
        // The first category has a parent and the second has none.
        val ui = map(
            "category",
            CategoryMixedResult(ProductCategoryDto("c4", "Apples", parent = "Apples and pears")),
            CategoryMixedResult(ProductCategoryDto("c1", "Fruit")),
        )
        // The category answer's rows are read from list 0, in the order given.
        val (child, top) = ui.listData[0].map { it as LinkedListItemUi }
        // The subtitle is "In " followed by the parent's name.
        assertEquals("In Apples and pears", child.subtitle)
        // A category without a parent gets a null subtitle, not an empty one.
        assertEquals(null, top.subtitle)
    }
}
