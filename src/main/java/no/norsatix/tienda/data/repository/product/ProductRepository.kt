/*
 * Turns each ProductApi call into a DataResult: mapResultTo sends failures to DataResult.Error and
 * successes to DataResult.Success. The brand listing sets tracking fields on its response before
 * returning it. Search picks an endpoint based on whether the query comes from a shop list and
 * whether the query text is empty. Some empty queries get an empty result without a network call.
 * The injected api is the only state.
 */
package no.norsatix.tienda.data.repository.product

import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.ProductApi
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.product.ProductPaginatedResultWrapperDto
import no.norsatix.tienda.api.model.product.ProductWrapperDto
import no.norsatix.tienda.api.model.search.SearchResult
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.feature.search.PaginatedSearch
import no.norsatix.tienda.feature.cart.tracking.TrackingLocation
import no.norsatix.tienda.feature.cart.tracking.TrackingLocationType

class ProductRepository(private val productApi: ProductApi) {

	/**
	 * On failure this returns Error with no cause attached, whereas the other methods here pass
	 * it.toException().
	 */
	suspend fun getBrandProducts(brandId: Int): DataResult<ProductWrapperDto> =
		productApi.getBrandProducts(brandId).mapResultTo(failure = { DataResult.Error() }) { success ->
			success.trackingLocation = TrackingLocation.PRODUCT_BRAND.value
			// The response object itself is changed in place, with the Int brand id widened to
			// Long.
			success.trackingLocationId = brandId.toLong()
			success.trackingLocationType = TrackingLocationType.BRAND.value
			DataResult.Success(success)
		}

	suspend fun getProductDetail(productId: Int, context: String? = null): DataResult<ProductDto> =
		productApi.getProductDetail(productId, context).mapResultTo(failure = { DataResult.Error(it.toException()) }) { success ->
			DataResult.Success(success)
		}

	suspend fun getProducts(urlPostFix: String): DataResult<ProductWrapperDto> =
		productApi.getProducts(urlPostFix).mapResultTo(failure = { DataResult.Error(it.toException()) }) { success ->
			DataResult.Success(success)
		}

	suspend fun getProductsByCategoryId(categoryId: String): DataResult<ProductWrapperDto> =
			productApi.getProductsByCategoryId(categoryId).mapResultTo(failure = { DataResult.Error(it.toException()) }) { success ->
				DataResult.Success(success)
			}

	suspend fun getRelatedProducts(productId: Int): DataResult<ProductPaginatedResultWrapperDto> =
		productApi.getRelatedProducts(productId).mapResultTo(failure = { DataResult.Error(it.toException()) }) { success ->
			DataResult.Success(success)
		}

	suspend fun search(searchQuery: PaginatedSearch.SearchQuery): DataResult<SearchResult> {
		// Shop-list searches always request 24 items per page and ignore searchQuery.pageSize; an
		// empty query returns empty products and filters.
		if (searchQuery.fromShopList) {
			return if (searchQuery.query.isNotEmpty()) {
				productApi.searchProducts(
					q = searchQuery.query,
					page = searchQuery.currentPage,
					pageSize = 24
				).mapResultTo(failure = { DataResult.Error(ProductSearchException(it.errorResponse)) }) { success ->
					DataResult.Success(success)
				}
			} else {
				// First constructor argument keeps its default value
				DataResult.Success(SearchResult.SearchResultProductsDto(products = emptyList(), filters = emptyList()))
			}
		}

		// Example: query "" with type null returns an empty mixed result of type "mixed"; query ""
		// with type "suggestion" still calls searchMixed.
		return if (searchQuery.query.isEmpty() && searchQuery.type != "suggestion") {
			DataResult.Success(
				SearchResult.SearchResultMixedDto(
					searchQuery.type ?: "mixed",
					null,
					emptyList(),
					emptyList()
				)
			)
		} else {
			// Failures here wrap the API errorResponse in ProductSearchException rather than using
			// toException().
			productApi.searchMixed(
				q = searchQuery.query,
				type = searchQuery.type,
				page = searchQuery.currentPage,
				pageSize = searchQuery.pageSize,
				context = searchQuery.contextOfSearch,
				appliedFilters = searchQuery.appliedFiltersQuery
			).mapResultTo(failure = { DataResult.Error(ProductSearchException(it.errorResponse)) }) { success ->
				DataResult.Success(success)
			}
		}
	}

	companion object
}
