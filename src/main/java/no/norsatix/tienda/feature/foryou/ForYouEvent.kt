package no.norsatix.tienda.feature.foryou

import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.core.ui.model.SortItemUi
import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * What the For You screen sends to its view model besides the shared list events.
 */
sealed class ForYouEvent : UiEvent {

    /** The pager settled on the tab [tabKey]; [clickEventData] is tracked when given. */
    data class OnTabSelected(val tabKey: String, val clickEventData: ClickEventData?) : ForYouEvent()

    /** The sort action was tapped; [sortData] are the options the sheet offers. */
    data class SortClicked(val sortData: ImmutableList<SortItemUi>) : ForYouEvent()

    /** The sort sheet was dismissed without a choice. */
    data object DismissSheet : ForYouEvent()

    /** The option with key [sort] was chosen in the sort sheet. */
    data class OnSortSelected(val sort: String) : ForYouEvent()
}

/**
 * One-off events the view model sends back to the screen: which sheet, if any, is shown.
 */
sealed class ForYouViewEvent : UiEvent {

    data class OpenSortBottomSheet(val sortData: ImmutableList<SortItemUi>) : ForYouViewEvent()

    data object NoSheet : ForYouViewEvent()
}
