package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.SD2
import com.belretec.messenger.support.mu
import com.belretec.messenger.support.sy1

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.dinner.DinnerFeedbackRequestDto
import no.norsatix.tienda.api.model.dinner.DinnerProductSuggestionsBodyDto
import no.norsatix.tienda.api.model.shoplist.ShopListSuggestionsDto

interface DinnerBuilderApi {
    @Mz0(DINNER_TITLES_AUTHORITY)
    suspend fun getDinnerTitles(): NetworkResponse<List<String>, String>

    @sy1(PRODUCT_SUGGESTIONS_AUTHORITY)
    suspend fun getProductSuggestions(
        @mu body: DinnerProductSuggestionsBodyDto,
    ): NetworkResponse<ShopListSuggestionsDto, String>

    /**
     * Posts the same body as getProductSuggestions to url, the next url of the page before it.
     */
    @sy1
    suspend fun getProductSuggestionsNext(
        @mu body: DinnerProductSuggestionsBodyDto,
        @SD2 url: String,
    ): NetworkResponse<ShopListSuggestionsDto, String>

    @sy1(FEEDBACK_AUTHORITY)
    suspend fun postDinnerFeedback(
        @mu body: DinnerFeedbackRequestDto,
    ): NetworkResponse<Unit, String>

    private companion object {
        private const val DINNER_BUILDER_AUTHORITY = "/api/v1/dinner-builder"
        private const val DINNER_TITLES_AUTHORITY = "$DINNER_BUILDER_AUTHORITY/titles/"
        private const val PRODUCT_SUGGESTIONS_AUTHORITY = "$DINNER_BUILDER_AUTHORITY/product-suggestions/"
        private const val FEEDBACK_AUTHORITY = "$DINNER_BUILDER_AUTHORITY/feedback/"
    }
}
