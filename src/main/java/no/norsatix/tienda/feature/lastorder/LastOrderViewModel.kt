package no.norsatix.tienda.feature.lastorder

import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.data.usecase.lastorder.LastOrderUseCase

/** What the last order screen sends besides navigation: the order-again button, an accordion toggled. */
sealed interface LastOrderEvent : UiEvent {
    data object OrderAgainClicked : LastOrderEvent

    data class AccordionToggled(val title: String, val isExpanded: Boolean) : LastOrderEvent
}

/** The last order screen: its data comes from [louc], built for the order the caller named. */
class LastOrderViewModel(
    private val louc: LastOrderUseCase,
) : BaseViewModel<List<GenericListItem>>() {

    init {
        handleUseCase(louc)
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            LastOrderEvent.OrderAgainClicked -> louc.addOrderToCart()
            is LastOrderEvent.AccordionToggled -> louc.setAccordionExpanded(event.title, event.isExpanded)
            Retry -> retry()
        }
    }
}
