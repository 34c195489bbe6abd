/*
 * UiEvent carrying the clicked item of any type T; equality compares that item.
 */
package no.norsatix.tienda.core.ui.model


data class ItemClicked<T>(val item: T) : UiEvent
