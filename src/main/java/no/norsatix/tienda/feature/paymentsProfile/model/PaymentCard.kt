package no.norsatix.tienda.feature.paymentsProfile.model

import java.time.LocalDate
import java.time.OffsetDateTime

/** A stored payment card with its dates parsed. */
data class PaymentCard(
    val id: String,
    val issuer: Issuer,
    val maskedPan: String,
    val lastUsedTime: OffsetDateTime,
    val expiryDate: LocalDate?,
    val isExpired: Boolean,
    val name: String?,
)
