package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import com.belretec.messenger.support.IconButtonEvent

/** Sent by a [KIconButtonVariant] on every tap. */
data object IconButtonClicked : IconButtonEvent
