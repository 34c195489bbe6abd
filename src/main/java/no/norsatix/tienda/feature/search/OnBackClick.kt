package no.norsatix.tienda.feature.search

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The search bar's back (leading) icon was tapped.
 */
data object OnBackClick : UiEvent
