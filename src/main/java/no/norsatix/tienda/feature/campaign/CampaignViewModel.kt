package no.norsatix.tienda.feature.campaign

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.campaign.CampaignUseCase

/**
 * A campaign page: the blocks of one campaign, with the cart's quantities filled in.
 */
class CampaignViewModel(
    private val cuc: CampaignUseCase,
    /** The app-wide event flow. */
    private val dispatcherProvider: MutableSharedFlow<AppEvent<*>>,
) : BaseViewModel<List<GenericListItem>>() {

    /** The blocks of the last loaded page. */
    val listItems: Flow<List<GenericListItem>> = listItems { mapCampaignList(it) }

    init {
        handleUseCase(cuc)
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is Retry -> retry()
            // Navigation the screen doesn't carry out itself (actions) goes to the app.
            is Navigation -> dispatcherProvider.tryEmit(AppEvent.Navigate(event))
        }
    }

    companion object {
        /** The page's list items out of the screen state's list. */
        fun mapCampaignList(screenState: List<*>): List<GenericListItem> =
            screenState.filterIsInstance<GenericListItem>()
    }
}
