package no.norsatix.tienda.data.usecase.address

import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.user.AddressRepository

/**
 * The list of the user's delivery addresses.
 */
class DeliveryAddressListUseCase(
    private val addressRepository: AddressRepository,
    private val resourceHelper: ResourceHelper,
)
