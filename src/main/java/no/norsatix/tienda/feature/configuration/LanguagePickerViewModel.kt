/*
 * Publishes the languages through dataFlow as a single Success built from the use case's items. A
 * LanguagePicked event makes the use case select that language and then retries the data flow, so
 * the list is read again with the new tick.
 */
package no.norsatix.tienda.feature.configuration

import kotlinx.coroutines.flow.flowOf
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.usecase.configuration.LanguagePickerUseCase
import no.norsatix.tienda.feature.configuration.model.LanguagePickerItem

/** Picking the app language: the languages offered, the current one ticked; a pick switches to it. */
class LanguagePickerViewModel(
    private val lpuc: LanguagePickerUseCase,
    private val helper: ResourceHelper,
) : BaseViewModel<List<GenericListItem>>() {

    /**
     * getItems runs when the flow is collected. The handle that dataFlow returns is kept so
     * onEvent can call retry on it.
     */
    private val items = dataFlow { flowOf(UiModel.Success(lpuc.getItems())) }

    /**
     * A getter, so the string is looked up again on each read and follows a language change.
     */
    val title: String get() = helper.getString(R.string.language_picker_title)

    fun trackScreenView() = lpuc.trackScreenView()

    override fun onEvent(event: UiEvent) {
        if (event is LanguagePicked) {
            lpuc.selectLanguage(event.item)
            // Runs after selectLanguage so the reloaded items already reflect the new selection.
            items.retry()
        }
    }
}

/** A language was picked. */
data class LanguagePicked(val item: LanguagePickerItem) : UiEvent
