package no.norsatix.tienda.api.endpoint

/**
 * Endpoints of the commercial product lists.
 *
 * No present code calls through it yet, so it declares no call.
 */
interface CommercialListApi
