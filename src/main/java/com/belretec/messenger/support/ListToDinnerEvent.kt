package com.belretec.messenger.support

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * Events of the screen that imports shop lists into dinners: a list ticked or unticked, and the
 * import button.
 */
interface ListToDinnerEvent : UiEvent
