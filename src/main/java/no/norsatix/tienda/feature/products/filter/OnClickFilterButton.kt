/*
 * Event FilterRow sends when its leading filter button chip is clicked.
 */
package no.norsatix.tienda.feature.products.filter

import no.norsatix.tienda.core.ui.model.UiEvent

object OnClickFilterButton : UiEvent
