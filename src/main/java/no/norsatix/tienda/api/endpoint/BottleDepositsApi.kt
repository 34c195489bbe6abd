package no.norsatix.tienda.api.endpoint

/**
 * Endpoints of the bottle deposits.
 *
 * No present code calls through it yet, so it declares no call.
 */
interface BottleDepositsApi
