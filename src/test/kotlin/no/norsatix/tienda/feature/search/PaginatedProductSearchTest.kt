/*
 * Tests PaginatedProductSearch against PagedProductApi, whose answers carry the query and page in
 * their type text. search() fetches page 1. A flag given to waitForNextPage asks for the next page
 * when it turns true, and the page is then emitted on nextPages. A failed page lowers the flag
 * again so it can be raised for a retry. The Unconfined scope runs the search's coroutines in the
 * calling thread up to their first suspension.
 */
package no.norsatix.tienda.feature.search

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.api.base.NetworkErrorResponse
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.endpoint.ProductApi
import no.norsatix.tienda.api.model.search.SearchResult
import no.norsatix.tienda.data.repository.product.ProductRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A product API whose mixed search answers any page (but those in [failing], once each) and records what was asked. */
class PagedProductApi(private val failing: MutableSet<Int> = HashSet()) : ProductApi {
    /**
     * Every search call in order, as query and page, including the ones that fail.
     */
    val asked = ArrayList<Pair<String, Int>>()

    override suspend fun searchMixed(q: String, type: String?, page: Int, pageSize: Int, context: String?, appliedFilters: String?):
        NetworkResponse<SearchResult.SearchResultMixedDto, String> {
        asked += q to page
        // remove is true only the first time, so each listed page fails once and then succeeds.
        return if (failing.remove(page)) NetworkResponse.Failure(NetworkErrorResponse.NetworkError(IOException("down")))
        else NetworkResponse.Success(SearchResult.SearchResultMixedDto("$q page $page"))
    }

    /**
     * Only the mixed search is expected. Any other endpoint call fails the test.
     */
    override suspend fun getBrandProducts(brandId: Int) = error("not searched")
    override suspend fun getProductDetail(productId: Int, context: String?) = error("not searched")
    override suspend fun getProducts(urlPostFix: String) = error("not searched")
    override suspend fun getProductsByCategoryId(categoryId: String) = error("not searched")
    override suspend fun getRelatedProducts(productId: Int) = error("not searched")
    override suspend fun searchProducts(q: String, page: Int, pageSize: Int) = error("not searched")
}

val UnusedProductApi = PagedProductApi()

/** The search's next pages: asked for by the list's load-more flag, always of the last query searched. */
@RunWith(RobolectricTestRunner::class)
class PaginatedProductSearchTest {

    // Page 3 fails on its first request.
    private val api = PagedProductApi(mutableSetOf(3))
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val search = PaginatedProductSearch(ProductRepository(api), scope)

    // The page size stays the same across queries. Pages here are counted, not sized.
    private fun query(text: String) = PaginatedSearch.SearchQuery(query = text, pageSize = 24)

    /** Waits for the next page on a new flag, then raises it, as the list's load-more row does. */
    private fun nextPage(): String = MutableStateFlow(false).let { search.waitForNextPage(it); nextPageWhen(it) }

    private fun nextPageWhen(flag: MutableStateFlow<Boolean>): String = runBlocking {
        // Collection starts before the flag rises, so the page emitted in answer is not missed.
        val next = scope.async { search.nextPages.first() }
        flag.value = true
        (next.await() as SearchResult.SearchResultMixedDto).type
    }

    @Test
    fun `the flag loads the page after the last one, a failed page lowers it to be asked again`() = runBlocking {
        search.search(query("bun"))
        // The flag brings the page after page 1.
        assertEquals("bun page 2", nextPage())
        val third = MutableStateFlow(false)
        search.waitForNextPage(third)
        third.value = true
        // Raising the flag asked for page 3, which failed, and the flag was set back to false at
        // once.
        assertFalse(third.value)
        // Raising it again asks for page 3 a second time, and now it succeeds.
        assertEquals("bun page 3", nextPageWhen(third))
        assertEquals(listOf("bun" to 1, "bun" to 2, "bun" to 3, "bun" to 3), api.asked)
    }

    @Test
    fun `a new query drops the wait of the one before and pages on from its own first page`() = runBlocking {
        search.search(query("bun"))
        assertEquals("bun page 2", nextPage())
        val old = MutableStateFlow(false)
        search.waitForNextPage(old)
        search.search(query("milk"))
        // The flag registered for the old query no longer asks for anything.
        old.value = true
        // The new query began again at page 1.
        assertEquals(listOf("bun" to 1, "bun" to 2, "milk" to 1), api.asked)
        // A new flag pages on from the new query's first page.
        assertEquals("milk page 2", nextPage())
    }
}
