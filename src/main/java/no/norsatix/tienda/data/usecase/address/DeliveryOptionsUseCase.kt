package no.norsatix.tienda.data.usecase.address

import kotlinx.coroutines.flow.Flow
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.user.AddressRepository

/**
 * The delivery options; [isLoggedIn] follows whether someone is signed in.
 */
class DeliveryOptionsUseCase(
    private val addressRepository: AddressRepository,
    private val resourceHelper: ResourceHelper,
    private val isLoggedIn: Flow<Boolean>,
)
