/*
 * Turns the server's bottle-deposit receipts into display data. Each value string is read as a
 * number and formatted through a string resource, each registration date is reformatted in the
 * helper's locale, and each status becomes a label. Only receipts still available count toward the
 * total.
 */
package no.norsatix.tienda.data.mapper

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.bottledeposits.BottleDepositsDto
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.bottleDeposits.model.BottleDepositDataModel
import no.norsatix.tienda.feature.bottleDeposits.model.BottleDepositUi

/** A deposit's value as the server writes it (a decimal string); an unreadable one counts as 0. */
fun mapBottleDepositValue(value: String): Double = value.toDoubleOrNull() ?: 0.0

/** The receipts with their values and dates; the total of those still available. */
fun BottleDepositsDto.mapToDataModel(resourceHelper: ResourceHelper): BottleDepositDataModel {
    val dateFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(resourceHelper.locale)
    // Unreadable values count as 0, so available receipts worth "12.5" and "x" total 12.5.
    fun amount(value: Double) = resourceHelper.getString(R.string.bottle_deposits_amount, value)
    return BottleDepositDataModel(
        available = amount(deposits.filter { it.status == AVAILABLE }.sumOf { mapBottleDepositValue(it.value) }),
        deposits = deposits.map {
            // LocalDate.parse expects an ISO yyyy-MM-dd string; any other form throws out of the
            // whole mapping.
            BottleDepositUi(
                id = it.id,
                title = it.title,
                value = amount(mapBottleDepositValue(it.value)),
                date = dateFormat.format(LocalDate.parse(it.registeredAt)),
                status = when (it.status) {
                    // Available receipts get no label, and "used" gets its own; any other status,
                    // unknown ones included, reads as donated.
                    AVAILABLE -> null
                    "used" -> resourceHelper.getString(R.string.bottle_deposits_used)
                    else -> resourceHelper.getString(R.string.bottle_deposits_donated)
                },
            )
        },
    )
}

/**
 * The total and the label both use this, so a receipt that counts toward the total shows no label.
 */
private const val AVAILABLE = "available"
