package no.norsatix.tienda.feature.paymentsProfile.model

import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/** The payments profile screen: the cards and the tip shown with them. */
data class PaymentsProfileUiModel(
    val paymentCards: List<PaymentCardUi>,
    val tipItem: BlockItemUi.TipItemUi,
)
