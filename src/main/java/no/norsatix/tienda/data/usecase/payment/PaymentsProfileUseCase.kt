package no.norsatix.tienda.data.usecase.payment

import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.paymentCards.PaymentsProfileRepository
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentsProfileModel

/**
 * Backs the payments profile screen (the user's payment cards).
 */
class PaymentsProfileUseCase(
    private val paymentsProfileRepository: PaymentsProfileRepository,
) {
    suspend fun getPaymentCards(): DataResult<PaymentsProfileModel> = paymentsProfileRepository.getPaymentCards()

    /** Renames the card, then reads the cards again. */
    suspend fun renamePaymentCard(id: String, name: String): DataResult<PaymentsProfileModel> =
        when (val renamed = paymentsProfileRepository.renamePaymentCard(id, name)) {
            is DataResult.Error -> renamed
            else -> getPaymentCards()
        }
}
