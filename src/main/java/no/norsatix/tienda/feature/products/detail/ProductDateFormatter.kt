/*
 * Turns an ISO-8601 instant string into a short day-and-month label for a discount expiry. The
 * ResourceHelper overload hands its locale and the device's default zone to the explicit overload,
 * which does the work and returns null after logging on failure.
 */
package no.norsatix.tienda.feature.products.detail

import java.time.DateTimeException
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import no.norsatix.tienda.core.helper.ResourceHelper
import timber.log.Timber
import java.util.Locale

class ProductDateFormatter {
    companion object {
        fun formatDiscountExpiryDate(
            instantString: String,
            resourceHelper: ResourceHelper,
        ): String? =
            formatDiscountExpiryDate(
                instantString,
                resourceHelper.locale,
                ZoneId.systemDefault(),
            )

        fun formatDiscountExpiryDate(
            instantString: String,
            locale: Locale,
            zoneId: ZoneId,
        ): String? =
            try {
                val instant = Instant.parse(instantString)
                val dateTime: LocalDateTime = LocalDateTime.ofInstant(instant, zoneId)
                // Dots are stripped from the locale's month abbreviation before it is used.
                val monthAbbreviation: String =
                    DateTimeFormatter
                        .ofPattern("MMM", locale)
                        .format(dateTime)
                        .replace(".", "")

                val isNorwegian = locale.isNorwegian()

                // Norwegian puts a dot after the day, so day 5 in May gives "5. mai", while an
                // English locale gives "5 May".
                if (isNorwegian) {
                    "${dateTime.dayOfMonth}. $monthAbbreviation"
                } else {
                    "${dateTime.dayOfMonth} $monthAbbreviation"
                }
            } catch (exception: DateTimeException) {
                // Malformed input raises DateTimeParseException, a subtype that is caught here
                // too.
                Timber.e(exception)
                null
            }
    }
}
