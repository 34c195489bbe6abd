/*
 * Keeps the signed-in user's delivery addresses in a state flow and turns queued address events
 * into API calls. Three coroutines started at construction all end in load(): a change of login
 * state, each return to the foreground, and each event taken from the channel after handle() has
 * sent its request. load() holds a mutex, so reloads from these paths run one after another.
 */
package no.norsatix.tienda.data.repository.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.UserAddressApi
import no.norsatix.tienda.api.model.delivery.AdditionalInfoDto
import no.norsatix.tienda.api.model.delivery.DeliveryAddressDto
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AddressEvent
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.util.ApplicationLifeCycleObserver
import timber.log.Timber

/**
 * The logged-in user's delivery addresses. They load on a change of user and on each return to the
 * foreground; new, changed and deleted addresses are sent through [events], one at a time, after
 * which the addresses load again.
 */
class AddressRepository(
    private val userAddressApi: UserAddressApi,
    private val appLifeCycleObserver: ApplicationLifeCycleObserver,
    private val configurationRepository: ConfigurationRepository,
) {
    /**
     * SupervisorJob keeps a failure in one of the three collectors from cancelling the other two.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Serializes load(); its failure branch reads the current value, so overlapping loads could
     * overwrite each other in any order.
     */
    private val loadMutex = Mutex()

    private val addresses = MutableStateFlow<DataResult<List<DeliveryAddressDto>>>(DataResult.Loading)

    /** Loading until the addresses have been answered; no user has no addresses. */
    val addressOutput: Flow<DataResult<List<DeliveryAddressDto>>> = addresses.asStateFlow()

    /** Adds or changes an address; nothing waits for the answer. */
    val events = Channel<AddressEvent>(Channel.UNLIMITED)

    init {
        scope.launch {
            // Collecting the state flow delivers its current value first, so this also runs the
            // first load; distinctUntilChanged means only a login or logout reloads, not other
            // changes to the user state.
            configurationRepository.userState.map { it.isLoggedIn }.distinctUntilChanged().collect { load() }
        }
        scope.launch {
            // drop(1) skips the value isInForeground holds when collection starts, and the filter
            // keeps only changes to true, so only a later return to the foreground reloads.
            appLifeCycleObserver.isInForeground.drop(1).filter { it }.collect { load() }
        }
        scope.launch {
            // Events are handled one at a time in the order sent; the unlimited buffer means
            // trySend from the use cases never fails for lack of space.
            for (event in events) handle(event)
        }
    }

    suspend fun load() = loadMutex.withLock {
        // Reads the login state when the load runs, so a signed-out user gets an empty success
        // without any request.
        if (!configurationRepository.userState.value.isLoggedIn) {
            addresses.value = DataResult.Success(emptyList())
            return@withLock
        }
        // On failure, an earlier Success([a, b]) stays as it is, while Loading or an earlier Error
        // becomes Error.
        addresses.value = userAddressApi.getAddresses().mapResultTo(
            failure = { failure ->
                // Addresses loaded before stay shown.
                addresses.value.takeIf { it is DataResult.Success } ?: DataResult.Error(exception = failure.toException())
            },
            success = { DataResult.Success(it) },
        )
    }

    private suspend fun handle(event: AddressEvent) {
        // ChangeAddress sends oldId as the address to change and id as the new search pick;
        // Primary and Doorstep fill only the fields they change.
        val response: NetworkResponse<*, String> = when (event) {
            is AddressEvent.NewAddress -> userAddressApi.addAddress(
                AddressRequestDto(
                    addressId = event.id,
                    name = event.displayName,
                    instructions = event.instruction,
                    isPrimary = event.isDefault,
                    additionalInfo = event.additionalInfo,
                ),
            )
            is AddressEvent.ChangeAddress -> userAddressApi.changeAddress(
                userDeliveryAddressId = event.oldId,
                body = AddressRequestDto(
                    addressId = event.id,
                    name = event.displayName,
                    instructions = event.instruction,
                    additionalInfo = event.additionalInfo,
                ),
            )
            is AddressEvent.DeleteAddress -> userAddressApi.deleteAddress(event.id)
            is AddressEvent.Primary -> userAddressApi.changeAddress(event.id, AddressRequestDto(isPrimary = true))
            is AddressEvent.Doorstep -> userAddressApi.changeAddress(
                userDeliveryAddressId = event.id,
                body = AddressRequestDto(
                    instructions = event.instruction,
                    isDoorstepSetUp = true,
                    prefersDoorstep = event.isEnabled,
                ),
            )
        }
        // A failure is only logged; nobody waiting on the event learns of it.
        if (response is NetworkResponse.Failure) {
            Timber.e(response.toException(), "Failed to save the delivery address")
        }
        // Reloads after every event, failed or not, so the list shows what the server now holds.
        load()
    }
}

/**
 * A new or changed delivery address. addressId is the address picked in the address search; when
 * changing an address, a null addressId keeps the address and changes only its details.
 */
@Serializable
data class AddressRequestDto(
    @SerialName("address_id") val addressId: String? = null,
    @SerialName("user_specified_name") val name: String? = null,
    @SerialName("user_instructions") val instructions: String? = null,
    @SerialName("is_primary") val isPrimary: Boolean? = null,
    @SerialName("additional_info") val additionalInfo: AdditionalInfoDto? = null,
    @SerialName("has_finished_unattended_delivery_wizard") val isDoorstepSetUp: Boolean? = null,
    @SerialName("prefers_unattended_delivery") val prefersDoorstep: Boolean? = null,
)
