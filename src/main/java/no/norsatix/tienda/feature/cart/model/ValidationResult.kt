package no.norsatix.tienda.feature.cart.model

import no.norsatix.tienda.app.navigation.model.Navigation

/**
 * The answer to a checkout attempt: whether the cart may go on, its first validation error, and
 * where checkout (the web view) and the list of unavailable products open.
 */
data class ValidationResult(
    val isValid: Boolean,
    val cartValidationErrorUi: CartValidationErrorUi?,
    val loginDirection: Navigation.Direction,
    val unavailableProductsDirection: Navigation.Direction,
)
