/*
 * Forwards each UiEvent given to invoke on to the held listEvents callback, returning Unit.
 */
package no.norsatix.tienda.feature.home

import no.norsatix.tienda.core.ui.model.UiEvent

internal class HomeScreenForwarder3_5_1_1_2_19_1(
    private val listEvents: (UiEvent) -> Unit,
) : Function1<UiEvent, Unit> {
    override fun invoke(it: UiEvent): Unit = this@HomeScreenForwarder3_5_1_1_2_19_1.listEvents.invoke(it)
}
