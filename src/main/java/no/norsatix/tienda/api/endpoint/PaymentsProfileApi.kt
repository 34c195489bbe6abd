package no.norsatix.tienda.api.endpoint

/**
 * Endpoints of the user's payment cards.
 *
 * No present code calls through it yet, so it declares no call.
 */
interface PaymentsProfileApi
