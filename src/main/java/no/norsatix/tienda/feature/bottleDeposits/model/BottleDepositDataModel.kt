package no.norsatix.tienda.feature.bottleDeposits.model

import no.norsatix.tienda.core.ui.model.UiEvent

/** The bottle deposits page: the value still to use and the receipts. */
data class BottleDepositDataModel(
    val available: String,
    val deposits: List<BottleDepositUi>,
)

/** One receipt; [status] says what became of it, null while it can still be used or donated. */
data class BottleDepositUi(
    val id: String,
    val title: String,
    val value: String,
    val date: String,
    val status: String?,
)

/** What a receipt's buttons ask. */
sealed class BottleDepositActions : UiEvent {
    abstract val id: String

    /** Take the receipt's value off the next order. */
    data class Use(override val id: String) : BottleDepositActions()

    data class Donate(override val id: String) : BottleDepositActions()
}
