package no.norsatix.tienda.analytics

/**
 * The service that impression tracking on screen items reports to; `trackImpression` hands it to
 * its disposable effect.
 */
class ViewableImpressionService
