/*
 * Checks payment card mapping in two steps. mapToModel turns the card DTOs into a model and
 * settles each card's issuer. mapToUiModel then formats the expiry and last-use dates through a
 * resource helper, so the expected texts depend on the fixed English helper below.
 */
package no.norsatix.tienda.feature.paymentsProfile

import no.norsatix.tienda.api.model.payment.PaymentCardDto
import no.norsatix.tienda.core.helper.ResourceHelperImpl
import no.norsatix.tienda.data.mapper.mapToModel
import no.norsatix.tienda.data.mapper.mapToUiModel
import no.norsatix.tienda.feature.paymentsProfile.model.Issuer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** PaymentsProfileMapper: issuers from the server's spellings, expiry and last-use texts in the app's language. */
@RunWith(RobolectricTestRunner::class)
class PaymentsProfileMapperTest {

    /**
     * Built on the Robolectric application with fixed "en" and "GB" values, which is what makes
     * the asserted month names come out in English.
     */
    private val resources = ResourceHelperImpl(RuntimeEnvironment.getApplication(), { "en" }, { "GB" }, { false })

    /**
     * Only the issuer and expiry vary between cards. A null expiry also sets isExpired, so the
     * second card ("mc" with no expiry) is the one expected to show as expired.
     */
    private fun card(issuer: String?, expiry: String?) =
        PaymentCardDto(id = "c", issuer = issuer, maskedPan = "**** 1", lastUsedTime = "2026-12-08T17:05:00+01:00", expiryDate = expiry, isExpired = expiry == null)

    @Test
    fun `issuers are read whatever their case, mc is a Mastercard, others unknown, and the dates are spelled in the app's language`() {
        // The five cards are, in order: upper-case VISA, the short "mc", the full "Mastercard",
        // the unlisted "amex" and a null issuer. The expected issuer list below lines up with them
        // index by index.
        val model = listOf(card("VISA", "2027-08-31"), card("mc", null), card("Mastercard", null), card("amex", null), card(null, null)).mapToModel()
        assertEquals(listOf(Issuer.Visa, Issuer.Mastercard, Issuer.Mastercard, Issuer.Unknown, Issuer.Unknown), model.paymentCards.map { it.issuer })
        val ui = model.mapToUiModel(resources).paymentCards
        // 2027-08-31 becomes two-digit month, slash, two-digit year.
        assertEquals("08/27", ui[0].expiryDate)
        assertEquals("August 2027", ui[0].expiryDateFull)
        // Only the end of the last-used text is checked, so any wording before the date can change
        // without breaking the test.
        assertEquals(true, ui[0].lastUsed.endsWith("8 December 2026"))
        assertNull(ui[1].expiryDate)
        assertEquals(true, ui[1].hasExpired)
    }
}
