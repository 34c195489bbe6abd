/*
 * Checks that PriceFormatter keeps two decimals whatever the locale's currency has, and that it
 * drops zero öre for SEK but not for NOK. The price locale is set through a shared setter, so it
 * is put back to Germany after each test.
 */
package no.norsatix.tienda.core.common.ui.util.formatter

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class PriceFormatterTest {

    @After
    fun resetLocale() = PriceFormatter.setPriceLocale(Locale.GERMANY)

    @Test
    fun aNewPriceLocaleKeepsTwoDecimals() {
        // Kuwaiti dinars have three decimals by default; prices are shown with two.
        PriceFormatter.setPriceLocale(Locale("en", "KW"))
        // With two decimals, 1.234 is shown as 1.23, so the digits after the last '.' are "23".
        val price = PriceFormatter.getPrice(1.234, null)
        assertEquals("23", price.substringAfterLast('.').filter { it.isDigit() })
    }

    @Test
    fun kronaPricesDropZeroOre() {
        PriceFormatter.setPriceLocale(Locale("sv", "SE"))
        // In the Swedish locale, 12.0 SEK has no decimals, 12.5 SEK keeps ",50", and 12.0 NOK
        // keeps ",00". So dropping zero decimals depends on the currency code passed, not only on
        // the locale.
        assertEquals("12 kr", PriceFormatter.getPrice(12.0, "SEK"))
        assertEquals("12,50 kr", PriceFormatter.getPrice(12.5, "SEK"))
        assertEquals("12,00 kr", PriceFormatter.getPrice(12.0, "NOK"))
    }
}
