package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.mu
import com.belretec.messenger.support.ry1
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.payment.PaymentCardDto
import no.norsatix.tienda.api.model.payment.PaymentCardNameBody

/**
 * Endpoints of the user's payment cards: the list, and a card's name changed.
 */
interface PaymentsProfileApi {
    @Mz0(PAYMENT_CARDS)
    suspend fun getPaymentCards(): NetworkResponse<List<PaymentCardDto>, String>

    @ry1("$PAYMENT_CARDS{id}/")
    suspend fun renamePaymentCard(@EC1("id") id: String, @mu body: PaymentCardNameBody): NetworkResponse<PaymentCardDto, String>

    private companion object {
        private const val PAYMENT_CARDS = "/api/v1/payment-cards/"
    }
}
