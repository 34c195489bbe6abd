package no.norsatix.tienda.feature.shoplist.viewmodel

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * What the lists screen shows on top of the list: the dinner feedback sheet or nothing.
 */
sealed class ShopListUiEvent : UiEvent {
    data object ShowDinnerFeedbackBottomSheet : ShopListUiEvent()

    data object NoSheet : ShopListUiEvent()
}
