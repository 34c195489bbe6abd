/*
 * Declares the Retrofit calls for payment cards. Both calls share PAYMENT_CARDS, and the rename
 * call adds the card id as a path segment.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.payment.PaymentCardDto
import no.norsatix.tienda.api.model.payment.PaymentCardNameBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

/**
 * Endpoints of the user's payment cards: the list, and a card's name changed.
 */
interface PaymentsProfileApi {
    @GET(PAYMENT_CARDS)
    suspend fun getPaymentCards(): NetworkResponse<List<PaymentCardDto>, String>

    /**
     * PATCH sends only the name body and gets back the updated card. For example, id "42" gives
     * /api/v1/payment-cards/42/.
     */
    @PATCH("$PAYMENT_CARDS{id}/")
    suspend fun renamePaymentCard(@Path("id") id: String, @Body body: PaymentCardNameBody): NetworkResponse<PaymentCardDto, String>

    private companion object {
        private const val PAYMENT_CARDS = "/api/v1/payment-cards/"
    }
}
