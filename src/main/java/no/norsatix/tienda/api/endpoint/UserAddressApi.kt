package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.gO1
import com.belretec.messenger.support.lZ
import com.belretec.messenger.support.mu
import com.belretec.messenger.support.ry1
import com.belretec.messenger.support.sy1

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.delivery.DeliveryAddressDto
import no.norsatix.tienda.api.model.user.AddressDto
import no.norsatix.tienda.api.model.user.AddressValidateResultDto
import no.norsatix.tienda.data.repository.user.AddressRequestDto

/**
 * Endpoints of the user's delivery addresses, and of the address search used to pick one.
 */
interface UserAddressApi {
    @Mz0(DELIVERY_ADDRESSES_AUTHORITY)
    suspend fun getAddresses(): NetworkResponse<List<DeliveryAddressDto>, String>

    @sy1(DELIVERY_ADDRESSES_AUTHORITY)
    suspend fun addAddress(
        @mu body: AddressRequestDto,
    ): NetworkResponse<DeliveryAddressDto, String>

    @ry1(DELIVERY_ADDRESS_AUTHORITY)
    suspend fun changeAddress(
        @EC1(DELIVERY_ADDRESS_ID) userDeliveryAddressId: String,
        @mu body: AddressRequestDto,
    ): NetworkResponse<DeliveryAddressDto, String>

    @lZ(DELIVERY_ADDRESS_AUTHORITY)
    suspend fun deleteAddress(
        @EC1(DELIVERY_ADDRESS_ID) userDeliveryAddressId: String,
    ): NetworkResponse<Unit, String>

    @Mz0(ADDRESS_SEARCH_AUTHORITY)
    suspend fun searchAddresses(
        @gO1("q") query: String,
    ): NetworkResponse<List<AddressDto>, String>

    @Mz0(ADDRESS_VALIDATE_AUTHORITY)
    suspend fun validateAddress(
        @EC1(ADDRESS_ID) addressId: String,
    ): NetworkResponse<AddressValidateResultDto, String>

    private companion object {
        private const val DELIVERY_ADDRESS_ID = "userDeliveryAddressId"
        private const val ADDRESS_ID = "addressId"
        private const val DELIVERY_ADDRESSES_AUTHORITY = "/api/v1/user/delivery-addresses/"
        private const val DELIVERY_ADDRESS_AUTHORITY = "$DELIVERY_ADDRESSES_AUTHORITY{$DELIVERY_ADDRESS_ID}/"
        private const val ADDRESS_SEARCH_AUTHORITY = "/api/v1/addresses/search/"
        private const val ADDRESS_VALIDATE_AUTHORITY = "/api/v1/addresses/{$ADDRESS_ID}/validate/"
    }
}
