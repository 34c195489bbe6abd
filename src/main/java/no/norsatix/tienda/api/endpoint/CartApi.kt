package no.norsatix.tienda.api.endpoint

/**
 * Endpoints of the cart.
 *
 * No present code calls through it yet, so it declares no call.
 */
interface CartApi
