package no.norsatix.tienda.core.ui.model.alert

/**
 * The kind of an alert, which sets its colors and icon, with the optional button it offers.
 */
sealed class AlertType {
    abstract val actionButton: AlertActionButton?

    data class Critical(override val actionButton: AlertActionButton? = null) : AlertType()

    data class Warning(override val actionButton: AlertActionButton? = null) : AlertType()

    data class Information(override val actionButton: AlertActionButton? = null) : AlertType()

    data class Success(override val actionButton: AlertActionButton? = null) : AlertType()

    data class Spotlight(override val actionButton: AlertActionButton? = null) : AlertType()
}
