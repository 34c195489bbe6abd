package no.norsatix.tienda.data.usecase.address

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.api.model.delivery.DeliveryAddressDto
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.InputChange
import no.norsatix.tienda.core.ui.cell.compose.RadioGroup
import no.norsatix.tienda.core.ui.cell.compose.ToggleGroup
import no.norsatix.tienda.core.ui.model.ItemClicked
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.data.mapper.DoorstepDeliveryNextEvent
import no.norsatix.tienda.data.mapper.DoorstepDeliveryPreviousEvent
import no.norsatix.tienda.data.mapper.toList
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AddressEvent
import no.norsatix.tienda.data.repository.user.AddressRepository
import no.norsatix.tienda.data.repository.user.DeliveryAddressSearchRepository
import no.norsatix.tienda.data.usecase.base.BaseUseCase
import no.norsatix.tienda.feature.address.model.DoorstepDeliveryState
import no.norsatix.tienda.feature.address.model.DoorstepDeliveryState.Screen

/**
 * The doorstep delivery wizard for the address [addressId]: keeps the step and the answers, and
 * maps them to the list items of the step. Leaving the instructions step saves them as the
 * address's delivery instructions with doorstep delivery set up and wanted; the last step's switch
 * saves whether it is wanted. Next on the last steps ends the wizard ([isFinished]).
 */
class DoorstepWizardUseCase(
    private val addressRepository: AddressRepository,
    private val addressSearchRepository: DeliveryAddressSearchRepository,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
    private val addressId: String,
) : BaseUseCase<List<GenericListItem>> {

    /** Null until the address has loaded. */
    private val state = MutableStateFlow<DoorstepDeliveryState?>(null)
    private val result = MutableStateFlow<DataResult<List<GenericListItem>>>(DataResult.Loading)

    /** The address as loaded, for the save at the end. */
    private var address: DeliveryAddressDto? = null

    override val outputFlow: StateFlow<DataResult<List<GenericListItem>>> = result.asStateFlow()

    /** Set once Next is pressed on the last step (configured or not available). */
    val isFinished = MutableStateFlow(false)

    val title: Flow<String> = flowOf(resourceHelper.getString(R.string.delivery_doorstep_delivery_header))

    /**
     * Loads the address, then shows every change of the wizard; suspends for as long as it
     * collects.
     */
    override suspend fun registerUseCase() {
        load()
        state.collect { wizard ->
            if (wizard != null) result.value = DataResult.Success(wizard.toList(resourceHelper))
        }
    }

    /**
     * Asks for the addresses again and loads the address from them; the running collection shows
     * the wizard once it is there.
     */
    override suspend fun retry() {
        result.value = DataResult.Loading
        addressRepository.load()
        load()
    }

    private suspend fun load() {
        when (val addresses = addressRepository.addressOutput.first { it !is DataResult.Loading }) {
            is DataResult.Error -> result.value = addresses
            is DataResult.Success -> {
                val dto = addresses.data.firstOrNull { it.id == addressId }
                if (dto == null) {
                    result.value = DataResult.Error(exception = NoSuchElementException("No delivery address $addressId"))
                } else {
                    address = dto
                    // An address set up before opens at the last step, where delivery can be
                    // switched on or off.
                    state.value = DoorstepDeliveryState(
                        screen = if (dto.isUnattendedDeliverySetUp) Screen.Configured else Screen.Intro,
                        address = "${dto.streetAndNumber}, ${dto.zipCode} ${dto.city}",
                        doorstepInstructions = dto.instructions.orEmpty(),
                        isDoorstepActivated = dto.isUnattendedDeliveryEnabled,
                    )
                }
            }
            DataResult.Loading -> Unit
        }
    }

    fun onEvent(event: UiEvent) {
        when (event) {
            DoorstepDeliveryNextEvent -> next()
            DoorstepDeliveryPreviousEvent -> update { it.copy(screen = it.screen.previous()) }
            is ItemClicked<*> -> when (val item = event.item) {
                // "No" ends the wizard at the step that says doorstep delivery is not possible.
                is RadioGroup.Item -> update {
                    val isAvailable = item.value == VALUE_AVAILABLE
                    it.copy(
                        isDoorstepAvailable = isAvailable,
                        screen = if (isAvailable) it.screen else Screen.NotAvailable,
                    )
                }
                is ToggleGroup.Item -> update {
                    when (item.value) {
                        VALUE_RISKS_ACCEPTED -> it.copy(isDoorstepRisksAccepted = !it.isDoorstepRisksAccepted)
                        VALUE_ACTIVATED -> it.copy(isDoorstepActivated = !it.isDoorstepActivated).also { changed ->
                            address?.let { dto -> addressRepository.events.trySend(AddressEvent.Doorstep(dto.id, changed.isDoorstepActivated)) }
                        }
                        else -> it
                    }
                }
                else -> Unit
            }
            is InputChange -> update { it.copy(doorstepInstructions = event.text) }
        }
    }

    private fun next() {
        val current = state.value ?: return
        when (current.screen) {
            Screen.Intro -> update { it.copy(screen = Screen.IsAvailableAtHome) }
            Screen.IsAvailableAtHome -> update { it.copy(screen = Screen.AcceptRisks) }
            Screen.AcceptRisks -> update { it.copy(screen = Screen.Instructions) }
            Screen.Instructions -> {
                saveInstructions(current)
                update { it.copy(screen = Screen.Configured, isDoorstepActivated = true) }
            }
            Screen.NotAvailable, Screen.Configured -> isFinished.value = true
        }
    }

    /**
     * Sends the instructions as the address's new delivery instructions, with doorstep delivery set
     * up and wanted; nothing waits for it.
     */
    private fun saveInstructions(wizard: DoorstepDeliveryState) {
        val dto = address ?: return
        addressRepository.events.trySend(AddressEvent.Doorstep(dto.id, isEnabled = true, instruction = wizard.doorstepInstructions))
    }

    private fun update(change: (DoorstepDeliveryState) -> DoorstepDeliveryState) {
        state.update { it?.let(change) }
    }

    private fun Screen.previous(): Screen = when (this) {
        Screen.IsAvailableAtHome -> Screen.Intro
        Screen.AcceptRisks -> Screen.IsAvailableAtHome
        Screen.Instructions -> Screen.AcceptRisks
        else -> this
    }

    private companion object {
        // The option values the wizard's items carry (see DoorstepDeliveryMapper).
        const val VALUE_AVAILABLE = "av"
        const val VALUE_RISKS_ACCEPTED = "acc"
        const val VALUE_ACTIVATED = "act"
    }
}
