/*
 * Singleton UiEvent with no payload, so every reference is the same instance.
 */
package no.norsatix.tienda.core.ui.model


object Nope : UiEvent
