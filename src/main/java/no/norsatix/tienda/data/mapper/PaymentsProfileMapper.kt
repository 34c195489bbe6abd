/*
 * Converts payment card DTOs into a domain model and then into a locale-formatted UI model. Call
 * mapToModel first, because it parses the issuer strings and the ISO date strings. mapToUiModel
 * then formats those values with the locale of resourceHelper and attaches a fixed tip block.
 */
package no.norsatix.tienda.data.mapper

import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import no.norsatix.tienda.R.string
import no.norsatix.tienda.api.model.payment.PaymentCardDto
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.feature.paymentsProfile.model.Issuer
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentCard
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentCardUi
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentsProfileModel
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentsProfileUiModel
import se.mathem.mathem.R

/**
 * Builds the fixed tip block with an empty first argument, localised title and description
 * strings, and a credit card vector icon.
 */
fun getPaymentsTip(resourceHelper: ResourceHelper): BlockItemUi.TipItemUi =
    BlockItemUi.TipItemUi(
        "",
        title = resourceHelper.getString(string.profile_payment_tip_title),
        description = resourceHelper.getString(string.profile_payment_tip_info),
        image = BlockImageUi.HasImage(ImageUi.VectorResource(R.drawable.ic_credit_card_rounded_outline))
    )

/**
 * The issuer is lowercased with Locale.ROOT before matching. As a result, "VISA" gives Visa, "MC"
 * or "Mastercard" give Mastercard, and null or any other value gives Unknown.
 */
fun List<PaymentCardDto>.mapToModel() = PaymentsProfileModel(
    paymentCards = map {
        // lastUsedTime is always parsed as an ISO offset date-time and throws on text in another
        // form. expiryDate is parsed as an ISO local date only when it is present.
        PaymentCard(
            id = it.id,
            issuer = when (it.issuer?.lowercase(Locale.ROOT)) {
                "visa" -> Issuer.Visa
                "mastercard", "mc" -> Issuer.Mastercard
                else -> Issuer.Unknown
            },
            maskedPan = it.maskedPan,
            lastUsedTime = it.lastUsedTime.let(OffsetDateTime::parse),
            expiryDate = it.expiryDate?.let(LocalDate::parse),
            isExpired = it.isExpired,
            name = it.name,
        )
    }
)

fun PaymentsProfileModel.mapToUiModel(resourceHelper: ResourceHelper): PaymentsProfileUiModel {
    // This LONG localised style formats only the date part of the OffsetDateTime and ignores its
    // time.
    val longDateFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(resourceHelper.locale)
    // Two-digit month and year, so month 3 of a year ending in 27 prints as "03/27".
    val expiryDateFormat = DateTimeFormatter.ofPattern("MM/yy", resourceHelper.locale)
    val expiryDateFullFormat = DateTimeFormatter.ofPattern("MMMM yyyy", resourceHelper.locale)

    // Both expiry strings are null when a card has no expiry date. lastUsed puts the long date
    // into a localised string resource.
    return PaymentsProfileUiModel(
        paymentCards = paymentCards.map { card ->
            PaymentCardUi(
                id = card.id,
                issuer = card.issuer,
                maskedPan = card.maskedPan,
                lastUsed = resourceHelper.getString(string.profile_payment_card_last_used_date, longDateFormat.format(card.lastUsedTime)),
                expiryDate = card.expiryDate?.let(expiryDateFormat::format),
                expiryDateFull = card.expiryDate?.let(expiryDateFullFormat::format),
                hasExpired = card.isExpired,
                name = card.name,
            )
        },
        tipItem = getPaymentsTip(resourceHelper),
    )
}
