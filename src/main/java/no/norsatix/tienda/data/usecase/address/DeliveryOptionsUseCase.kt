package no.norsatix.tienda.data.usecase.address

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.mapper.map
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AddressEvent
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.user.AddressRepository
import no.norsatix.tienda.feature.address.model.UserAddress

/**
 * The delivery options; [isLoggedIn] follows whether someone is signed in.
 */
class DeliveryOptionsUseCase(
    private val addressRepository: AddressRepository,
    private val resourceHelper: ResourceHelper,
    private val isLoggedIn: Flow<Boolean>,
) {
    /** The user's addresses to deliver to, the primary one chosen; none while signed out. */
    val options: Flow<DataResult<List<UserAddress>>> = combine(isLoggedIn, addressRepository.addressOutput) { loggedIn, result ->
        if (!loggedIn) DataResult.Success(emptyList()) else result.mapSuccess { list -> list.map { it.map(resourceHelper) } }
    }

    /** Deliveries go to the saved address [id] from now on; the addresses load again after. */
    fun choose(id: String) {
        addressRepository.events.trySend(AddressEvent.Primary(id))
    }

    suspend fun retry() = addressRepository.load()
}
