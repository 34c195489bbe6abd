package no.norsatix.tienda.feature.campaign

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.sanity.SanityItemUi
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.data.usecase.campaign.SanityUseCase

/**
 * An editorial (Sanity) page: its title and blocks, loaded by the use case for the page's slug.
 */
class SanityViewModel(
    private val suc: SanityUseCase,
    /** The app-wide event flow. */
    private val dispatcherProvider: MutableSharedFlow<AppEvent<*>>,
    private val deepLinker: DeepLinker,
    private val sharedPreferenceHelper: SharedPreferenceHelper,
) : BaseViewModel<SanityCampaignUiModel>() {

    /** The blocks of the last loaded page. */
    val listItems: Flow<List<SanityItemUi>> = listItems { it.items }

    init {
        handleUseCase(suc)
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is Retry -> retry()
            // Navigation the screen doesn't carry out itself (actions) goes to the app.
            is Navigation -> dispatcherProvider.tryEmit(AppEvent.Navigate(event))
        }
    }
}

/**
 * Hands a cell's event to the view model as the screen does (MultiLambda kind 22).
 */
fun dispatchViewEvent(viewModel: SanityViewModel, event: UiEvent) {
    viewModel.viewEvents.tryEmit(event)
}
