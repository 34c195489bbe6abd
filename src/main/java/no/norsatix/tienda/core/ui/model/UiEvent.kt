package no.norsatix.tienda.core.ui.model

/**
 * Marker for everything a screen, list cell or dialog can send to its view model: navigation,
 * retry, item clicks and the feature-specific events. It carries no members; receivers tell the
 * events apart by type.
 */
interface UiEvent
