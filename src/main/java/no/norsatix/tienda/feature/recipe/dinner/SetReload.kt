/*
 * Payload-free singleton UI event, not a DinnerNameEvent.
 */
package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.core.ui.model.UiEvent

data object SetReload : UiEvent
