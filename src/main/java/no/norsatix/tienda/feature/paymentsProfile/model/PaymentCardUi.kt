package no.norsatix.tienda.feature.paymentsProfile.model

/**
 * A payment card as the list shows it.
 *
 * @param lastUsed the "last used" line, date included
 * @param expiryDate short expiry, e.g. "08/27"
 * @param expiryDateFull spelled-out expiry for accessibility, e.g. "August 2027"
 */
data class PaymentCardUi(
    val id: String,
    val issuer: Issuer,
    val maskedPan: String,
    val lastUsed: String,
    val expiryDate: String?,
    val expiryDateFull: String?,
    val hasExpired: Boolean,
    val name: String?,
)
