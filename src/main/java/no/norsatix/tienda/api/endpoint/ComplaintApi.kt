package no.norsatix.tienda.api.endpoint

/**
 * Endpoints of order complaints.
 *
 * No present code calls through it yet, so it declares no call.
 */
interface ComplaintApi
