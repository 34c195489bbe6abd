/*
 * Shows a payment status text as a small pill whose colour variant is chosen from the status.
 */
package no.norsatix.tienda.feature.orders

import androidx.compose.runtime.Composable
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.feature.orderDetails.model.PaymentStatus

/** An order's payment as a pill: paid in green, failed in red, cancelled neutral. */
@Composable
fun PaymentInformationPill(text: String, status: PaymentStatus) {
    // Both paid statuses share the success look, and GENERIC shares the neutral look with
    // cancelled. Because the when is an expression with no else, a new PaymentStatus value needs a
    // branch here before the code compiles.
    val variant = when (status) {
        PaymentStatus.PAYMENT_PAID, PaymentStatus.INVOICE_PAID -> KPillVariant.SuccessSubdued
        PaymentStatus.PAYMENT_FAILED -> KPillVariant.CriticalSubdued
        PaymentStatus.PAYMENT_CANCELLED, PaymentStatus.GENERIC -> KPillVariant.Neutral
    }
    KPill(text = text, type = KPillType(variant, KPillSize.Small))
}
