package com.belretec.messenger.support

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * Events of a Kolibri icon button.
 */
interface IconButtonEvent : UiEvent
