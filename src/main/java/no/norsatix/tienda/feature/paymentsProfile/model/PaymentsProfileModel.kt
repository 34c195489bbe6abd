package no.norsatix.tienda.feature.paymentsProfile.model

/** The user's stored payment cards. */
data class PaymentsProfileModel(
    val paymentCards: List<PaymentCard>,
)
