package no.norsatix.tienda.analytics.logger.popup

/** The [PopUpLoggerManager] the app module registers as a singleton. */
class PopUpLoggerManagerImpl : PopUpLoggerManager
