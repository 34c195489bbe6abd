/*
 * Backs the dinner-naming screen. On construction it sends an open-builder analytics event and
 * passes the titles use case to handleUseCase. It keeps the latest typed name so that a close tap
 * can report it in the dismiss event. After tracking, the close tap emits PopBack on the shared
 * app event flow.
 */
package no.norsatix.tienda.feature.recipe.dinner

import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.analytics.events.dinner.DinnerBuilderDismissEvent
import no.norsatix.tienda.analytics.events.dinner.OpenDinnerBuilderEvent
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerNameModel
import java.util.UUID

class DinnerNameViewModel(
    useCase: DinnerTitlesUseCase,
    private val analytics: AnalyticsHelper,
    private val appEvents: MutableSharedFlow<AppEvent<*>>
): BaseViewModel<DinnerNameModel>() {

    /**
     * Generated once per view model instance. The same id links the open and dismiss events and
     * also serves as dinnerBuilderId in the list context.
     */
    val sessionUuid = UUID.randomUUID().toString()
    /**
     * Null until the first NameChanged event. If the user never types, it stays null and the
     * dismiss event carries no list context.
     */
    private var name: String? = null

    init {
        trackOpenDinnerBuilder()
        // Registers the use case and mirrors its output into the UI state
        handleUseCase(useCase)
    }

    private fun trackDiscard() {
        analytics.track(
            DinnerBuilderDismissEvent(
                builderSessionId = sessionUuid,
                mode = "create",
                discardType = "title",
                location = LocationContext(
                    location = "Recipes"
                ),
                dinnerListContext = name?.let {
                    // Built only when a name was entered, with no products and no list id.
                    DinnerListContext(
                        title = it,
                        dinnerBuilderId = sessionUuid,
                        products = emptyList(),
                        listId = null
                    )
                }
            )
        )
    }

    private fun trackOpenDinnerBuilder() {
        analytics.track(
            OpenDinnerBuilderEvent(
                builderSessionId = sessionUuid,
                mode = "create",
                location = LocationContext(
                    location = "Recipes"
                ),
                suggestedWeekNumber = null
            )
        )
    }

    override fun onEvent(event: UiEvent) {
        // Any other UiEvent event is ignored here.
        if (event !is DinnerNameEvent) return
        when (event) {
            is DinnerNameEvent.CloseClicked -> {
                // Tracked before PopBack is emitted, so the dismiss event reports the name as it
                // stands at the tap.
                trackDiscard()
                // tryEmit does not suspend. Its Boolean result is not checked, so delivery of
                // PopBack depends on the flow's buffer and its subscribers.
                appEvents.tryEmit(AppEvent.PopBack)
            }
            is DinnerNameEvent.NameChanged -> name = event.name
        }
    }
}
