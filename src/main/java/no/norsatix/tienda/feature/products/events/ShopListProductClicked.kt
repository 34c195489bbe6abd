package no.norsatix.tienda.feature.products.events

import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * A product in a shop list was tapped; the list screen opens its product sheet with [param].
 */
data class ShopListProductClicked(val param: ShopListParam) : UiEvent
