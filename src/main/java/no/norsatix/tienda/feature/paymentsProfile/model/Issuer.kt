package no.norsatix.tienda.feature.paymentsProfile.model

/** The card network of a payment card. */
enum class Issuer {
    Visa,
    Mastercard,
    Unknown,
}
