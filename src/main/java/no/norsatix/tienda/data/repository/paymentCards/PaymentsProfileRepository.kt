/*
 * Fetches and renames the user's payment cards through the payments profile API. Each network
 * response becomes a DataResult: a failure becomes an Error carrying the response's exception, and
 * a success becomes a Success.
 */
package no.norsatix.tienda.data.repository.paymentCards

import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.PaymentsProfileApi
import no.norsatix.tienda.api.model.payment.PaymentCardNameBody
import no.norsatix.tienda.data.mapper.mapToModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentsProfileModel

/**
 * The user's payment cards.
 */
class PaymentsProfileRepository(
    private val paymentsProfileApi: PaymentsProfileApi,
) {
    /**
     * The card list is mapped to the feature model with mapToModel before it is returned.
     */
    suspend fun getPaymentCards(): DataResult<PaymentsProfileModel> =
        paymentsProfileApi.getPaymentCards().mapResultTo(
            failure = { DataResult.Error(exception = it.toException()) },
        ) { DataResult.Success(it.mapToModel()) }

    /**
     * The server's answer body is dropped, so a success carries only Unit.
     */
    suspend fun renamePaymentCard(id: String, name: String): DataResult<Unit> =
        paymentsProfileApi.renamePaymentCard(id, PaymentCardNameBody(name)).mapResultTo(
            failure = { DataResult.Error(exception = it.toException()) },
        ) { DataResult.Success(Unit) }
}
