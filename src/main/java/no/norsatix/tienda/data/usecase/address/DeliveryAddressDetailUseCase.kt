/*
 * Drives a delivery address form by keeping three pieces of state and deriving the screen from
 * them: the form UI, the latest address search result, and the currently selected search hit.
 * Callers first run registerUseCase(id) to load the stored address with that id into the form and
 * to forward repository search results into searchFlow, then collect outputFlow to render. User
 * actions (typing, picking a hit, editing name, description or additional info) go through the
 * simple functions, which rewrite uiElements and selectedAddressState; outputFlow recomputes from
 * them. Saving is sent as AddressEvent values to the address repository's events channel.
 */
package no.norsatix.tienda.data.usecase.address

import com.ramcosta.composedestinations.generated.destinations.DeliveryWizardDestination
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.api.changeValue
import no.norsatix.tienda.api.model.user.AddressValidateResultDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.data.mapper.addressSaveButton
import no.norsatix.tienda.data.mapper.getDeliveryAddressSearchUi
import no.norsatix.tienda.data.mapper.map
import no.norsatix.tienda.data.mapper.toGenericList
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AddressEvent
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.user.AddressRepository
import no.norsatix.tienda.data.repository.user.DeliveryAddressSearchRepository
import no.norsatix.tienda.data.repository.util.BuildHelper
import no.norsatix.tienda.data.usecase.base.BaseUseCase
import no.norsatix.tienda.feature.address.model.AdditionalInfo
import no.norsatix.tienda.feature.address.model.AdditionalInfoDetail
import no.norsatix.tienda.feature.address.model.DeliveryAddressSearchUi
import no.norsatix.tienda.feature.address.model.DoorStepState
import no.norsatix.tienda.feature.address.model.DoorstepDeliveryAvailable
import no.norsatix.tienda.feature.address.model.UserAddress
import no.norsatix.tienda.feature.address.model.toDetailData
import no.norsatix.tienda.feature.address.model.toDto
import no.norsatix.tienda.feature.authentication.model.AddressSearch

/**
 * A state machine which is responsible for delivery address input form.
 */
class DeliveryAddressDetailUseCase(
    private val isFromDeeplink: Boolean = false,
    private val addressId: String? = null,
    private val address: String? = null,
    private val resourceHelper: ResourceHelper,
    private val addressSearchRepository: DeliveryAddressSearchRepository,
    private val addressRepository: AddressRepository,
) : BaseUseCase<DeliveryAddressSearchUi> {

    //region Private Members
    private val selectedAddressState = MutableStateFlow<DataResult<AddressSearch>>(DataResult.Loading)
    /**
     * Holds the latest search result; replay = 1 means a new outputFlow collector gets the last
     * result, and while subscribers lag, up to 10 extra values are buffered before tryEmit in
     * registerUseCase starts dropping them.
     */
    private val searchFlow = MutableSharedFlow<DataResult<List<AddressSearch>>>(
        replay = 1,
        extraBufferCapacity = 10
    )

    /**
     * Starts as the form built for an empty address; every later change replaces it with a copy,
     * so consumers reading value always see one whole snapshot.
     */
    private val uiElements = MutableStateFlow(
        getDeliveryAddressSearchUi(
            address = "",
            resourceHelper = resourceHelper
        )
    )

    //endregion

    //region Overrides
    override val outputFlow get() = combine(
        uiElements,
        searchFlow.onStart { // start with an empty search result
            // combine only emits once every source has a value, so this empty result lets the form
            // render before the first search arrives. A search Error turns the results into one
            // critical alert, using the generic message when it has no description. Search Loading
            // shows a single ListLoadMore row. Only a search Success looks at the selection.
            emit(DataResult.Success(emptyList()))
        },
        selectedAddressState
    ) { ui, addressSource, selectedAddress ->

        when (addressSource) {
            is DataResult.Error -> DataResult.Success(
                ui.copy(
                    alertItem = AlertItem(
                        hasCloseIcon = true,
                        description = addressSource.description ?: resourceHelper.getString(
                            R.string.error_configuration_fetch_failed_message
                        ),
                        alertType = AlertType.Critical()
                    ),
                    addressResults = emptyList()
                )
            )

            DataResult.Loading -> DataResult.Success(
                ui.copy(
                    addressResults = listOf(
                        ListLoadMore()
                    )
                )
            )

            is DataResult.Success -> {
                // selectedAddressState is Loading until a hit is picked, Error when the picked hit
                // failed validation, and Success when it passed.
                val newUi = when (selectedAddress) {
                    is DataResult.Error -> ui.copy(
                        alertItem = selectedAddress.description?.let { description ->
                            AlertItem(
                                hasCloseIcon = true,
                                description = description,
                                alertType = AlertType.Critical()
                            )
                        },
                        addressResults = addressSource.data
                    )

                    // No hit is picked (initial state, or the query changed since), so the code
                    // decides between showing search results and showing the saved address panel.
                    DataResult.Loading -> {
                        // Worked cases: addressId null means a new address, so the result is true
                        // and search results show. addressId set but address null gives false.
                        // With both set, address "Storgata 1" against input "Storgata 1" gives
                        // false, while input "Storgata 2" gives true.
                        val hasAddressBeenChanged = if (address == null || addressId == null) {
                            addressId == null
                        } else {
                            address != ui.addressInput.value
                        }

                        if (hasAddressBeenChanged) {
                            // The input differs from the stored address, so the hits for the
                            // current query are listed.
                            ui.copy(addressResults = addressSource.data)
                        } else {
                            // The input still matches the stored address, so the saved-address
                            // panel is shown instead of search hits.
                            ui.copy(
                                alertItem = if (isFromDeeplink) {
                                    // Only screens opened through a deeplink get this
                                    // informational alert.
                                    AlertItem(
                                        hasCloseIcon = true,
                                        description = resourceHelper.getString(
                                            R.string.delivery_detail_information_description
                                        ),
                                        alertType = AlertType.Information()
                                    )
                                } else {
                                    // Any earlier alert is cleared.
                                    null
                                },
                                addressResults = listOfNotNull(
                                    ui.userAddress?.let {
                                        // The doorstep offer is added only when doorstep delivery
                                        // is Available for the loaded user address. It links to
                                        // the delivery wizard for that address id.
                                        if (it.doorStepState is DoorStepState.Available) {
                                            DoorstepDeliveryAvailable(
                                                resourceHelper.getString(R.string.delivery_doorstep_delivery_header),
                                                resourceHelper.getString(
                                                    R.string.delivery_detail_doorstep_delivery_description_generic
                                                ),
                                                BlockButtonUi.ActionButton(
                                                    resourceHelper.getString(
                                                        R.string.delivery_detail_doorstep_delivery_button
                                                    ),
                                                    Navigation.Direction(
                                                        DeliveryWizardDestination(
                                                            it.id,
                                                            R.string.analytics_screen_delivery_wizard
                                                        )
                                                    )
                                                )
                                            )
                                        } else {
                                            // listOfNotNull drops this, leaving only the save
                                            // button.
                                            null
                                        }
                                    },
                                    addressSaveButton(resourceHelper)
                                )
                            )
                        }
                    }

                    is DataResult.Success -> ui.copy(
                        alertItem = AlertItem(
                            hasCloseIcon = true,
                            description = resourceHelper.getString(R.string.delivery_detail_address_validation_valid),
                            alertType = AlertType.Success()
                        ),
                        addressNameInput = ui.addressNameInput.copy(
                            isVisible = true
                        ),
                        addressDescriptionInput = ui.addressDescriptionInput.copy(
                            isVisible = true
                        ),
                        addressResults = listOf(addressSaveButton(resourceHelper)),
                        additionalInfoEnabled = BuildHelper.isMathem(),
                        additionalInfo = if (BuildHelper.isMathem()) {
                            // Keeps additional info the user already entered and falls back to an
                            // empty AdditionalInfo only when there is none.
                            ui.additionalInfo ?: AdditionalInfo().toDetailData()
                        } else {
                            // Other builds never carry additional info on a validated address.
                            null
                        }
                    )
                }

                // update the state
                uiElements.changeValue { newUi }
                // newUi goes to uiElements.changeValue first, so addressDetails and later
                // recomputations start from what was just emitted.
                DataResult.Success(newUi)
            }
        }
    }

    /**
     * Does nothing; the real setup needs an address id and lives in the overload below.
     */
    override suspend fun registerUseCase() {
        // noop
    }

    /**
     * Snapshot of the current form, independent of whether outputFlow is being collected.
     */
    val addressDetails: DeliveryAddressSearchUi
        get() = uiElements.value

    /**
     * Suspends until both launched collectors finish, because coroutineScope waits for its
     * children. The search collector keeps running as long as the repository flow does.
     */
    @ExperimentalCoroutinesApi
    suspend fun registerUseCase(id: String?) = coroutineScope {
        // selected address - inform based on this
        launch {
            // Maps every stored DTO to list items and picks the first UserAddress whose id equals
            // id, giving Success(null) when none matches. transformWhile emits each value and
            // stops after the first one that is not Loading, so the form is filled once and later
            // repository updates are ignored.
            addressRepository.addressOutput.map { result ->
                result.mapSuccess { it.map { dto -> dto.map(resourceHelper) }.toGenericList(resourceHelper) }
            }.map { result ->
                result.mapSuccess { value ->
                    value.firstOrNull { (it as? UserAddress)?.id == id } as? UserAddress
                }
            }.transformWhile { emit(it); it is DataResult.Loading }.collect { result ->
                when (result) {
                    is DataResult.Error -> uiElements.changeValue {
                        // Only addressLoadError is set. The rest of the form is left as it was.
                        it.copy(addressLoadError = result.description)
                    }

                    // Keeps the form untouched while the stored addresses load.
                    DataResult.Loading -> Unit

                    is DataResult.Success -> {
                        // A null or missing address counts as invalid. It hides the name and
                        // description inputs and disables additional info.
                        val isAddressInputValid = result.data?.address?.isNotBlank() ?: false
                        // Replaces the input, name, description and additional info with the
                        // loaded values and clears alerts and result rows.
                        uiElements.changeValue {
                            it.withAddressResult(
                                isAddressInputValid = isAddressInputValid,
                                addressData = result.data
                            )
                        }
                    }
                }
            }
        }

        // search results will be posted to the searchFlow
        launch { addressSearchRepository.outputFlow.collect { searchFlow.tryEmit(it) } }
    }

    //endregion

    //region Simple Functions
    fun addNewAddress(
        id: String,
        title: String,
        description: String,
        isPrimary: Boolean,
        additionalInfo: AdditionalInfoDetail?
    ) {
        // Builds the save event for a new address. Additional info is converted to its DTO only
        // when present.
        val newAddressEvent = AddressEvent.NewAddress(
            id = id,
            displayName = title,
            instruction = description,
            isDefault = isPrimary,
            additionalInfo = additionalInfo?.toDto()
        )
        // trySend does not suspend, so this returns immediately, and the repository handles the
        // save.
        addressRepository.events.trySend(newAddressEvent)
    }

    /**
     * originalId identifies the stored address being edited; id is the address id to store, and it
     * may be null.
     */
    fun changeAddress(
        originalId: String,
        id: String?,
        title: String,
        instruction: String,
        additionalInfo: AdditionalInfoDetail?
    ) {
        // Carries both the old and the new id so the repository can tell which stored address to
        // replace.
        val changeAddressEvent = AddressEvent.ChangeAddress(
            oldId = originalId,
            id = id,
            displayName = title,
            instruction = instruction,
            additionalInfo = additionalInfo?.toDto()
        )
        // Sent with trySend, like addNewAddress, so the call does not suspend.
        addressRepository.events.trySend(changeAddressEvent)
    }

    /**
     * first() on a StateFlow returns its current value at once. A validated hit's id wins;
     * otherwise the id the screen was opened with is returned, which may be null.
     */
    suspend fun getSelectedAddressId(): String? =
        when (val selectedAddress = selectedAddressState.first()) {
            is DataResult.Success -> selectedAddress.data.id
            else -> addressId
        }

    /**
     * error, when given, overrides the availability check. For example, error = null with
     * isDeliveryAvailable = false yields the invalid-address message.
     */
    fun addressSelected(
        addressSearch: AddressSearch,
        isDeliveryAvailable: Boolean,
        error: String? = null
    ) {

        // Null here means the hit is accepted.
        val validationMessage = error ?: run {
            // check if the delivery is available
            if (!isDeliveryAvailable) {
                resourceHelper.getString(R.string.delivery_detail_address_validation_invalid)
            } else {
                null
            }
        }
        // The text field is updated before the state changes, so the outputFlow recomputation
        // triggered by the new selection already sees the new input text.
        uiElements.changeValue {
            // update the view
            it.withAddressSelection(
                errorMessage = validationMessage,
                addressSearch = addressSearch
            )
        }

        // update the state
        if (validationMessage != null) {
            // Leads outputFlow to show search results with a critical alert carrying this message.
            selectedAddressState.value = DataResult.Error(description = validationMessage)
        } else {
            // Leads outputFlow to show the success alert, name and description inputs, and only
            // the save button.
            selectedAddressState.value = DataResult.Success(addressSearch)
        }
    }

    /**
     * The repository always receives the query. The form is reset only when the text really
     * differs from the current input, so a query equal to the text addressSelected just placed in
     * the field keeps the selection.
     */
    fun searchQueryChanged(query: String) {
        addressSearchRepository.searchQueryChanged(query)
        if (uiElements.value.addressInput.value != query) {
            // Clears any picked hit so outputFlow goes back to the Loading-selection branch.
            selectedAddressState.value = DataResult.Loading
            uiElements.changeValue {
                // Hides name and description, drops the loaded user address, alerts, result rows
                // and additional info.
                it.withSearchQuery(query)
            }
        }
    }

    /**
     * Changes only the name value; visibility stays under the control of the selection and load
     * logic.
     */
    fun setAddressName(name: String) {
        uiElements.changeValue {
            it.withAddressName(name)
        }
    }

    /**
     * Changes only the description value, leaving its visibility as is.
     */
    fun setAddressDescription(description: String) {
        uiElements.changeValue {
            it.withAddressDescription(description)
        }
    }

    /**
     * Stores the edited details; outputFlow keeps them when a hit is validated.
     */
    fun updateAdditionalInfo(additionalInfo: AdditionalInfoDetail) {
        uiElements.changeValue {
            it.withAdditionalInfo(additionalInfo)
        }
    }

    /**
     * Forwards directly to the search repository without touching any form state.
     */
    suspend fun validateAddress(id: String): DataResult<AddressValidateResultDto> =
        addressSearchRepository.validateAddress(id)

    //endregion

    //region Map Functions
    private fun DeliveryAddressSearchUi.withSearchQuery(
        query: String
    ): DeliveryAddressSearchUi =
        this.copy(
            addressInput = addressInput.copy(
                value = query,
                requestAccessibilityFocus = false
            ),
            addressNameInput = addressNameInput.copy(
                isVisible = false
            ),
            addressDescriptionInput = addressDescriptionInput.copy(
                isVisible = false
            ),
            alertItem = null,
            userAddress = null,
            addressResults = emptyList(),
            additionalInfo = null,
            additionalInfoEnabled = false
        )

    /**
     * @param errorMessage Validation error message, or null if the selected address is valid.
     */
    private fun DeliveryAddressSearchUi.withAddressSelection(
        errorMessage: String?,
        addressSearch: AddressSearch,
    ): DeliveryAddressSearchUi {
        // With an error, the street and number plus a trailing space are put back in the field so
        // the user can keep typing. A valid hit shows its full title.
        val keepEnteredText = errorMessage != null
        return this.copy(
            addressInput = addressInput.copy(
                value = if (keepEnteredText) {
                    "${addressSearch.streetAndNumber} "
                } else {
                    addressSearch.title
                }
            )
        )
    }

    /**
     * Returns a copy with the description text replaced.
     */
    private fun DeliveryAddressSearchUi.withAddressDescription(
        description: String
    ): DeliveryAddressSearchUi =
        this.copy(
            addressDescriptionInput = addressDescriptionInput.copy(
                value = description
            )
        )

    /**
     * Returns a copy with the name text replaced.
     */
    private fun DeliveryAddressSearchUi.withAddressName(
        name: String
    ): DeliveryAddressSearchUi =
        this.copy(
            addressNameInput = addressNameInput.copy(
                value = name
            )
        )


    /**
     * Returns a copy with only the additional info replaced.
     */
    private fun DeliveryAddressSearchUi.withAdditionalInfo(
        additionalInfo: AdditionalInfoDetail
    ): DeliveryAddressSearchUi =
        this.copy(
            additionalInfo = additionalInfo
        )

    /**
     * Fills the form from a loaded user address. Null data gives empty texts, hidden name and
     * description inputs, and additional info built from null. The address input is always made
     * visible.
     */
    private fun DeliveryAddressSearchUi.withAddressResult(
        isAddressInputValid: Boolean,
        addressData: UserAddress?
    ) = this.copy(
        addressInput = addressInput.copy(
            value = addressData?.address ?: "",
            isVisible = true,
            requestAccessibilityFocus = false
        ),
        addressNameInput = addressNameInput.copy(
            value = addressData?.title ?: "",
            isVisible = isAddressInputValid
        ),
        addressDescriptionInput = addressDescriptionInput.copy(
            value = addressData?.description ?: "",
            isVisible = isAddressInputValid
        ),
        alertItem = null,
        userAddress = addressData,
        addressResults = emptyList(),
        additionalInfoEnabled = BuildHelper.isMathem() && isAddressInputValid,
        additionalInfo = addressData?.additionalInfo.toDetailData(),
    )

    //endregion
}
