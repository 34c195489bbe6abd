package no.norsatix.tienda.api.endpoint

/**
 * Endpoints of the checkout.
 *
 * No present code calls through it yet, so it declares no call.
 */
interface CheckoutApi
