/*
 * Covers the user's saved delivery addresses and the address lookup used to pick a new one. The
 * calls for saved addresses share one base path, and the single-address path adds that address's
 * id. Search hits come back as AddressDto, a different type from the saved DeliveryAddressDto, and
 * validation takes the id of such a hit.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.delivery.DeliveryAddressDto
import no.norsatix.tienda.api.model.user.AddressDto
import no.norsatix.tienda.api.model.user.AddressValidateResultDto
import no.norsatix.tienda.data.repository.user.AddressRequestDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoints of the user's delivery addresses, and of the address search used to pick one.
 */
interface UserAddressApi {
    @GET(DELIVERY_ADDRESSES_AUTHORITY)
    suspend fun getAddresses(): NetworkResponse<List<DeliveryAddressDto>, String>

    @POST(DELIVERY_ADDRESSES_AUTHORITY)
    suspend fun addAddress(
        @Body body: AddressRequestDto,
    ): NetworkResponse<DeliveryAddressDto, String>

    /**
     * PATCH takes the same body type as addAddress and answers with the address as saved.
     */
    @PATCH(DELIVERY_ADDRESS_AUTHORITY)
    suspend fun changeAddress(
        @Path(DELIVERY_ADDRESS_ID) userDeliveryAddressId: String,
        @Body body: AddressRequestDto,
    ): NetworkResponse<DeliveryAddressDto, String>

    /**
     * Deletion returns no body, so only the NetworkResponse outcome tells whether it worked.
     */
    @DELETE(DELIVERY_ADDRESS_AUTHORITY)
    suspend fun deleteAddress(
        @Path(DELIVERY_ADDRESS_ID) userDeliveryAddressId: String,
    ): NetworkResponse<Unit, String>

    /**
     * query goes into q, and Retrofit URL-encodes it, so raw user text can be passed.
     */
    @GET(ADDRESS_SEARCH_AUTHORITY)
    suspend fun searchAddresses(
        @Query("q") query: String,
    ): NetworkResponse<List<AddressDto>, String>

    @GET(ADDRESS_VALIDATE_AUTHORITY)
    suspend fun validateAddress(
        @Path(ADDRESS_ID) addressId: String,
    ): NetworkResponse<AddressValidateResultDto, String>

    private companion object {
        // These two names refer to different ids: a saved delivery address versus an address from
        // search.
        private const val DELIVERY_ADDRESS_ID = "userDeliveryAddressId"
        private const val ADDRESS_ID = "addressId"
        private const val DELIVERY_ADDRESSES_AUTHORITY = "/api/v1/user/delivery-addresses/"
        private const val DELIVERY_ADDRESS_AUTHORITY = "$DELIVERY_ADDRESSES_AUTHORITY{$DELIVERY_ADDRESS_ID}/"
        private const val ADDRESS_SEARCH_AUTHORITY = "/api/v1/addresses/search/"
        private const val ADDRESS_VALIDATE_AUTHORITY = "/api/v1/addresses/{$ADDRESS_ID}/validate/"
    }
}
