package no.norsatix.tienda.api.endpoint

/**
 * Endpoints of the app's API that the in-app chat uses.
 *
 * No present code calls through it yet, so it declares no call.
 */
interface DixaApi
