package no.norsatix.tienda.analytics.logger.popup

/** The app-wide pop-up logger; the app module binds [PopUpLoggerManagerImpl] to it. */
interface PopUpLoggerManager
