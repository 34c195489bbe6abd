/*
 * UiEvent requesting navigation, optionally carrying click analytics data.
 */
package no.norsatix.tienda.core.ui.model

import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.app.navigation.model.Navigation

/**
 * The private id still takes part in equals and hashCode.
 */
data class Navigate(
    val navigation: Navigation,
    private val id: String? = null,
    val clickEventData: ClickEventData? = null,
) : UiEvent
