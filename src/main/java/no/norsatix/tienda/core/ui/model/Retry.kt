/*
 * Singleton UiEvent with no data; a when matches it by is or by equality.
 */
package no.norsatix.tienda.core.ui.model


object Retry : UiEvent
