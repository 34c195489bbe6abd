package com.belretec.messenger.support

import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.data.model.event.AppEvent

// Shrunken names of library types the app uses with its own type arguments.

typealias Fm1 = MutableSharedFlow<AppEvent<*>>
typealias N40 = no.norsatix.tienda.feature.address.ui.DeliveryAddressEvent
