package no.norsatix.tienda.api.endpoint

/**
 * Endpoints of the user's delivery addresses.
 *
 * No present code calls through it yet, so it declares no call.
 */
interface UserAddressApi
