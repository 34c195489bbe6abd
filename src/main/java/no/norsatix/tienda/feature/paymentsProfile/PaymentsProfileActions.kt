package no.norsatix.tienda.feature.paymentsProfile

import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentCardUi

/** What the payments profile screen asks of its view model. */
sealed class PaymentsProfileAction : UiEvent {
    /** Opens the name sheet of [card]. */
    data class EditName(val card: PaymentCardUi) : PaymentsProfileAction()

    data class SaveName(val id: String, val name: String) : PaymentsProfileAction()

    data object DismissSheet : PaymentsProfileAction()
}
