package no.norsatix.tienda.developer.staging

/** Registered as a single in apiModule; no present caller uses any member of it. */
class StagingHelper
