package no.norsatix.tienda.data.repository.paymentCards

import no.norsatix.tienda.api.endpoint.PaymentsProfileApi

/**
 * The user's payment cards.
 */
class PaymentsProfileRepository(
    private val paymentsProfileApi: PaymentsProfileApi,
)
