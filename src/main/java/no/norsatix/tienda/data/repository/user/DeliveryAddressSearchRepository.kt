package no.norsatix.tienda.data.repository.user

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.UserAddressApi
import no.norsatix.tienda.api.model.user.AddressValidateResultDto
import no.norsatix.tienda.data.mapper.toModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.feature.authentication.model.AddressSearch

/**
 * Searches addresses as the user types, and validates the one picked.
 */
class DeliveryAddressSearchRepository(
    private val userAddressApi: UserAddressApi,
) {
    /** Null until the first query; then the latest query typed. */
    private val query = MutableStateFlow<String?>(null)

    /**
     * The addresses matching the latest query, searched once typing pauses. A new query cancels the
     * search of the one before; a blank query finds nothing.
     */
    @OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
    val outputFlow: Flow<DataResult<List<AddressSearch>>> = query
        .filterNotNull()
        .debounce(SEARCH_DEBOUNCE_MS)
        .transformLatest { query ->
            if (query.isBlank()) {
                emit(DataResult.Success(emptyList()))
                return@transformLatest
            }
            emit(DataResult.Loading)
            emit(
                userAddressApi.searchAddresses(query).mapResultTo(
                    failure = { DataResult.Error(exception = it.toException()) },
                    success = { found -> DataResult.Success(found.map { it.toModel(requestFocus = true, query = query) }) },
                ),
            )
        }

    fun searchQueryChanged(query: String) {
        this.query.value = query
    }

    suspend fun validateAddress(id: String): DataResult<AddressValidateResultDto> =
        userAddressApi.validateAddress(id).mapResultTo(
            failure = { DataResult.Error(exception = it.toException()) },
            success = { DataResult.Success(it) },
        )

    private companion object {
        const val SEARCH_DEBOUNCE_MS = 300L
    }
}
