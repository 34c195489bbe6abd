package no.norsatix.tienda.feature.home

import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.app.navigation.model.Navigation

internal class HomeScreenForwarder3_5_1_1_2_13_1(
    private val listEvents: (UiEvent) -> Unit,
) : Function1<Navigation, Unit> {
    /**
     * This compiles only because Navigation is a subtype of UiEvent. The value reaches listEvents
     * unchanged.
     */
    override fun invoke(it: Navigation): Unit = this@HomeScreenForwarder3_5_1_1_2_13_1.listEvents.invoke(it)
}
