package no.norsatix.tienda.feature.recipe.detail

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The info button beside the portion stepper was tapped; the screen opens the stepper info.
 */
internal object OnClickStepperInfo : UiEvent
