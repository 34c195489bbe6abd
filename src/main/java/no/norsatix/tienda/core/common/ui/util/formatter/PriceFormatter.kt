/*
 * Formats prices and builds spoken price strings for accessibility from a shared, mutable locale
 * and currency formatter. setPriceLocale replaces both together. getPrice is the base, and the
 * accessibility helpers append the currency's display name and wrap the result in string
 * resources.
 */
package no.norsatix.tienda.core.common.ui.util.formatter

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import no.norsatix.tienda.R
import no.norsatix.tienda.core.helper.ResourceHelper
import org.koin.core.component.KoinComponent
import timber.log.Timber

@Suppress("unused")
object PriceFormatter : KoinComponent {

    /**
     * Resolved from Koin on first use, so Koin must be running before any accessibility helper
     * that uses a string resource is called.
     */
    private val resourceHelper: ResourceHelper by lazy {
        getKoin().get<ResourceHelper>()
    }

    private var priceLocale: Locale = Locale.GERMANY

    private var format: NumberFormat = NumberFormat.getCurrencyInstance(Locale.GERMANY).apply {
        maximumFractionDigits = 2
    }

    fun setPriceLocale(value: Locale) {
        priceLocale = value
        format = NumberFormat.getCurrencyInstance(value).apply { maximumFractionDigits = 2 }
    }

    private fun getCurrencyName(currency: String?): String {
        return getCurrency(currency)?.displayName.orEmpty()
    }

    private fun getCurrency(currency: String?): Currency? {
        return try {
            // A null or unknown code throws here; the catch turns it into null, which
            // getCurrencyName renders as an empty name.
            Currency.getInstance(currency)
        } catch (e: Exception) {
            Timber.e(e, "Failed to get currency: $currency for locale: ${priceLocale.toLanguageTag()}")
            null
        }
    }

    fun getAccessibilityPrice(price: Double, currency: String?): String = try {
        "${getPrice(price, currency)} ${getCurrencyName(currency)}"
    } catch (e: Exception) {
        Timber.e(e, "Failed to announce price")
        // Falls back to the bare price with a trailing space.
        getPrice(price, currency) + " "
    }

    /**
     * A null currency falls back to the formatter's own code. For SEK, 12.0 under a German locale
     * becomes "12,00", then "12 kr"; NOK keeps the decimals; other codes use the locale's currency
     * format.
     */
    fun getPrice(price: Double, currency: String?): String = when (currency ?: format.currency?.currencyCode) {
        "SEK" -> "${String.format(priceLocale, "%.2f", price).removeSuffix(",00")} kr"
        "NOK" -> "${String.format(priceLocale, "%.2f", price)} kr"
        else -> format.format(price)
    }

    fun getProductPricePortionAccessibility(price: Double, currency: String?): String =
        resourceHelper.getString(
            R.string.recipe_info_stepper_price_per_portion,
            getAccessibilityPrice(price, currency),
        )

    fun getProductPriceTotalAccessibility(price: Double, currency: String?): String =
        resourceHelper.getString(
            R.string.cart_total_gross_amount_accessibility,
            getAccessibilityPrice(price, currency),
        )

    fun getUnitPrice(
        grossUnitPrice: Double,
        unitPriceAbbreviation: String?,
        currency: String,
    ): String = "${getPrice(grossUnitPrice, currency)}/$unitPriceAbbreviation"

    fun getUnitPriceAccessibility(
        unitPrice: Double,
        unitPriceQuantityName: String?,
        currency: String,
    ): String {
        // Without a quantity name only the spoken price is returned.
        return unitPriceQuantityName?.let {
            resourceHelper.getString(
                R.string.accessibility_unit_price,
                getAccessibilityPrice(unitPrice, currency),
                it,
            )
        } ?: getAccessibilityPrice(unitPrice, currency)
    }
}
