package no.norsatix.tienda.core.ui.model.amount

/**
 * The button an amount change came from.
 */
enum class AmountButtonType {
    Add,
}
