package no.norsatix.tienda.feature.address.model

/**
 * The doorstep delivery wizard of one address: the step shown and the answers given so far.
 *
 * @param isDoorstepAvailable the answer to "can we leave it at your door?"; null until answered
 */
data class DoorstepDeliveryState(
    val screen: Screen = Screen.Intro,
    val address: String = "",
    val isDoorstepAvailable: Boolean? = null,
    val isDoorstepRisksAccepted: Boolean = false,
    val doorstepInstructions: String = "",
    val isDoorstepActivated: Boolean = false,
) {
    /** The wizard's steps. */
    enum class Screen {
        Intro,
        IsAvailableAtHome,
        NotAvailable,
        AcceptRisks,
        Instructions,
        Configured,
    }
}
