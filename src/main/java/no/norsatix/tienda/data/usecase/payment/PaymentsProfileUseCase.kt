package no.norsatix.tienda.data.usecase.payment

import no.norsatix.tienda.data.repository.paymentCards.PaymentsProfileRepository

/**
 * Backs the payments profile screen (the user's payment cards).
 */
class PaymentsProfileUseCase(
    private val paymentsProfileRepository: PaymentsProfileRepository,
)
