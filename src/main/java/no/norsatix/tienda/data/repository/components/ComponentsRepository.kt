package no.norsatix.tienda.data.repository.components

import timber.log.Timber

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.endpoint.ComponentsApi
import no.norsatix.tienda.api.model.blocks.BlockDocumentDto
import no.norsatix.tienda.api.model.blocks.GetMoreResultDto
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper

/**
 * Pages of blocks from the components endpoints. Pages are returned as they are and a failed load
 * throws, so callers handle failures where they load.
 */
class ComponentsRepository(
    private val componentsApi: ComponentsApi,
    private val sharedPreferenceHelper: SharedPreferenceHelper,
) {

    suspend fun getHomeComponents(): BlockDocumentDto =
        componentsApi.getHomeComponents().getOrThrow()

    suspend fun getProfileComponents(): BlockDocumentDto =
        componentsApi.getProfileComponents().getOrThrow()

    suspend fun getProductCategoryComponents(): BlockDocumentDto =
        componentsApi.getProductCategoryComponents().getOrThrow()

    suspend fun getProductCategoryById(id: String, getEntireBlocks: Boolean): BlockDocumentDto =
        componentsApi.getProductCategoryById(id, getEntireBlocks).getOrThrow()

    /**
     * url is a path under the API of the selected site, e.g. "app-components/splash-screen?...".
     */
    suspend fun getGenericComponents(url: String): BlockDocumentDto =
        componentsApi.getGenericComponents(
            "${sharedPreferenceHelper.fullHostAddress.removeSuffix("/")}$API_AUTHORITY${url.removePrefix("/")}"
        ).getOrThrow()

    /**
     * A failed load does not throw: it gives a page without products that still points at url, so
     * the same page can be asked for again.
     */
    suspend fun getMoreProducts(url: String, excludedIds: List<String>? = null): GetMoreResultDto =
        when (val response = componentsApi.getMoreResults(url, excludedIds?.joinToString(","))) {
            is NetworkResponse.Success -> response.data
            is NetworkResponse.Failure -> {
                Timber.e(response.toException(), "Failed to load more products from %s", url)
                GetMoreResultDto(hasMore = true, next = url, results = emptyList())
            }
        }

    /**
     * Tells the server a block was dismissed. A failure is only logged; the result says whether it
     * was sent.
     */
    suspend fun sendDismissUrl(url: String): Boolean =
        when (val response = componentsApi.sendDismissUrl(url)) {
            is NetworkResponse.Success -> true
            is NetworkResponse.Failure -> {
                Timber.e(response.toException(), "Failed to send dismissal to %s", url)
                false
            }
        }

    private fun <T> NetworkResponse<T, *>.getOrThrow(): T = when (this) {
        is NetworkResponse.Success -> data
        is NetworkResponse.Failure -> throw toException()
    }

    private companion object {
        private const val API_AUTHORITY = "/api/v1/"
    }
}
