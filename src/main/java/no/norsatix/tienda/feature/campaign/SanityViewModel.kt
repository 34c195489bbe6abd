package no.norsatix.tienda.feature.campaign

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.ui.model.ItemClicked
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.sanity.LinkUi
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
            // Web links of the blocks are resolved here, so links to the shop's own pages open in
            // the app.
            is ItemClicked<*> -> openLink(event.item)
        }
    }

    private fun openLink(link: Any?) {
        val url = when (link) {
            is LinkUi.UrlLink -> link.url
            is LinkUi.RelativeLink -> link.path
            else -> return
        }
        viewModelScope.launch {
            dispatcherProvider.emit(AppEvent.Navigate(deepLinker.generateNavigation(url)))
        }
    }
}

/**
 * Hands a cell's event to the view model as the screen does (MultiLambda kind 22).
 */
fun dispatchViewEvent(viewModel: SanityViewModel, event: UiEvent) {
    viewModel.viewEvents.tryEmit(event)
}
