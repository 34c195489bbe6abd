package no.norsatix.tienda.data.usecase.address

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.mapper.map
import no.norsatix.tienda.data.mapper.toGenericList
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AddressEvent
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.user.AddressRepository
import no.norsatix.tienda.data.usecase.base.BaseUseCase

/**
 * The list of the user's delivery addresses, as cards (or the new-address tip when there are
 * none); deleting an address and switching its doorstep delivery go to the repository, after which
 * the list shows the addresses loaded again.
 */
class DeliveryAddressListUseCase(
    private val addressRepository: AddressRepository,
    private val resourceHelper: ResourceHelper,
) : BaseUseCase<List<GenericListItem>> {

    override val outputFlow: Flow<DataResult<List<GenericListItem>>> = addressRepository.addressOutput.map { result ->
        result.mapSuccess { addresses -> addresses.map { it.map(resourceHelper) }.toGenericList(resourceHelper) }
    }

    /** The repository loads the addresses itself. */
    override suspend fun registerUseCase() = Unit

    override suspend fun retry() = addressRepository.load()

    fun deleteAddress(id: String) {
        addressRepository.events.trySend(AddressEvent.DeleteAddress(id))
    }

    fun setDoorstep(id: String, isEnabled: Boolean) {
        addressRepository.events.trySend(AddressEvent.Doorstep(id, isEnabled))
    }
}
