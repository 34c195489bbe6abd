/*
 * Groups the dinner-builder calls in one Retrofit interface: the dinner titles, paged product
 * suggestions for a dinner body, and a feedback post. Paging of suggestions starts at the fixed
 * path and goes on through getProductSuggestionsNext, which sends the same body type to a full
 * url.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.dinner.DinnerFeedbackRequestDto
import no.norsatix.tienda.api.model.dinner.DinnerProductSuggestionsBodyDto
import no.norsatix.tienda.api.model.shoplist.ShopListSuggestionsDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface DinnerBuilderApi {
    /**
     * A plain list of title strings; the call takes no parameters.
     */
    @GET(DINNER_TITLES_AUTHORITY)
    suspend fun getDinnerTitles(): NetworkResponse<List<String>, String>

    @POST(PRODUCT_SUGGESTIONS_AUTHORITY)
    suspend fun getProductSuggestions(
        @Body body: DinnerProductSuggestionsBodyDto,
    ): NetworkResponse<ShopListSuggestionsDto, String>

    /**
     * Posts the same body as getProductSuggestions to url, the next url of the page before it.
     */
    @POST
    suspend fun getProductSuggestionsNext(
        @Body body: DinnerProductSuggestionsBodyDto,
        @Url url: String,
    ): NetworkResponse<ShopListSuggestionsDto, String>

    /**
     * Only the outcome matters here, because the body is read as Unit.
     */
    @POST(FEEDBACK_AUTHORITY)
    suspend fun postDinnerFeedback(
        @Body body: DinnerFeedbackRequestDto,
    ): NetworkResponse<Unit, String>

    private companion object {
        // The base has no trailing slash, so each path below adds its own segment ending in a
        // slash.
        private const val DINNER_BUILDER_AUTHORITY = "/api/v1/dinner-builder"
        private const val DINNER_TITLES_AUTHORITY = "$DINNER_BUILDER_AUTHORITY/titles/"
        private const val PRODUCT_SUGGESTIONS_AUTHORITY = "$DINNER_BUILDER_AUTHORITY/product-suggestions/"
        private const val FEEDBACK_AUTHORITY = "$DINNER_BUILDER_AUTHORITY/feedback/"
    }
}
