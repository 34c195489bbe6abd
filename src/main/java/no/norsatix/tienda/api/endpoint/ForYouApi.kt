package no.norsatix.tienda.api.endpoint

/**
 * Endpoints of the For You tab.
 *
 * No present code calls through it yet, so it declares no call.
 */
interface ForYouApi
