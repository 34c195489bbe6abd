/*
 * Renders the delivery address search screen from DeliveryAddressViewModel state and sends every
 * user interaction back through the view model's viewEvents flow. The full uiState drives the
 * loading indicator and the error message. A second collection keeps only Success states and feeds
 * the list, so inputs and results stay on screen while a later state is Loading or Failed. Side
 * effects run in LaunchedEffect blocks: a PopBack event pops the navigator, and a Success alert
 * hides the soft keyboard. The view model is obtained from Koin with the four navigation arguments
 * passed as constructor parameters.
 */
package no.norsatix.tienda.feature.address

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import com.belretec.messenger.support.Spacing.spaceL as l
import com.belretec.messenger.support.Spacing.spaceS as s
import com.belretec.messenger.support.Spacing.spaceXl as xl
import com.belretec.messenger.support.Spacing.spaceXs as xs
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.flow.filterIsInstance
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.CircularProgressLoading
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTextInput
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.cell.compose.AddressSearchCompose
import no.norsatix.tienda.core.ui.cell.compose.InputChange
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.alert.AlertType
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.feature.address.model.DeliveryAddressSearchUi
import no.norsatix.tienda.feature.address.model.DoorstepDeliveryAvailable
import no.norsatix.tienda.feature.address.viewmodel.DeliveryAddressViewModel
import no.norsatix.tienda.feature.address.viewmodel.SaveAddress
import no.norsatix.tienda.feature.authentication.model.AddressSearch
import no.norsatix.tienda.feature.authentication.model.AuthEvent
import no.norsatix.tienda.feature.authentication.model.AuthInput
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Hosts the whole screen; the navigation arguments are used only to build the view model, and
 * resourceHelper supplies strings for the callout, additional info and error text.
 */
@Composable
fun AddressSearchScreenCompose(
    destinationsNavigator: DestinationsNavigator,
    addressId: String? = null,
    address: String? = null,
    showNext: Boolean = false,
    showBack: Boolean = false,
    viewModel: DeliveryAddressViewModel = koinViewModel(
        parameters = { parametersOf(addressId, address, showNext, showBack) }
    ),
    resourceHelper: ResourceHelper = koinInject()
) {

    // Starts as null so nothing fires before the first event; the effect below is keyed on this
    // value and reruns only when a new, unequal event arrives.
    val vmEvents by viewModel.uiEvents.collectAsState(initial = null)
    val uiState: UiModel<DeliveryAddressSearchUi> by viewModel.uiState.collectAsState()
    // Holds the most recent Success state, or null until one has been emitted, so list content
    // never disappears during reloads or failures.
    val uiStateFiltered by viewModel.uiState
        .filterIsInstance<UiModel.Success<DeliveryAddressSearchUi>>()
        .collectAsState(initial = null)

    LaunchedEffect(vmEvents) {
        // Every event type other than PopBack is ignored by this screen.
        if (vmEvents is AppEvent.PopBack) {
            destinationsNavigator.popBackStack()
        }
    }

    // Set once the user tries to save the address, so missing additional info is shown as an error
    var errorTextEnabled by remember {
        mutableStateOf(false)
    }

    val keyboardController = LocalSoftwareKeyboardController.current

    val data = uiState.data
    val alertItem = data?.alertItem

    // Keyed on the alert item, so the keyboard is hidden once each time a different alert appears,
    // and only if that alert is a success.
    LaunchedEffect(alertItem) {
        if (uiState.data?.alertItem?.alertType is AlertType.Success) {
            keyboardController?.hide()
        }
    }

    ComposeToolbarListBase(
        { viewModel.title },
        {
            // All input rows depend on a Success state having been seen; before that only the
            // result items, which are empty, are built.
            uiStateFiltered?.data?.let { ui ->
                item { Input(ui.addressInput) { viewModel.viewEvents.tryEmit(it) } }
                // The callout sits directly under the address input and sends its own events
                // straight to the view model.
                ui.alertItem?.let {
                    item {
                        KCallOut(
                            it,
                            resourceHelper,
                            { event -> viewModel.viewEvents.tryEmit(event) },
                            Modifier.padding(start = s, top = s, end = s)
                        )
                    }
                }

                // Both the flag and a non-null value are required, and the null check lets
                // additionalInfo be passed as non-null.
                if (ui.additionalInfoEnabled && ui.additionalInfo != null) {
                    item {
                        AdditionalInfo(
                            ui.additionalInfo,
                            errorTextEnabled,
                            resourceHelper,
                            { viewModel.viewEvents.tryEmit(it) },
                            Modifier.padding(start = s, top = xl, end = s)
                        )
                    }
                }

                // The description and name fields appear only when their input models are marked
                // visible, in that order after the additional info.
                if (ui.addressDescriptionInput.isVisible) {
                    item { Input(ui.addressDescriptionInput) { viewModel.viewEvents.tryEmit(it) } }
                }

                if (ui.addressNameInput.isVisible) {
                    item { Input(ui.addressNameInput) { viewModel.viewEvents.tryEmit(it) } }
                }
            }

            // With no Success state the list is empty. Tapping an AddressSearch result emits
            // NewDataInput for the Address input with false as its last argument, and item types
            // with no branch render nothing.
            tiendaItems(uiStateFiltered?.data?.addressResults?.toList() ?: emptyList()) { _, viewItem ->
                when (viewItem) {
                    is AddressSearch -> AddressSearchCompose(
                        viewItem,
                        Modifier.padding(horizontal = s, vertical = xs)
                    ) { viewModel.viewEvents.tryEmit(AuthEvent.NewDataInput(viewItem, AuthInput.Address, false)) }
                    is DoorstepDeliveryAvailable -> DoorstepDeliveryAvailableCompose(
                        viewItem,
                        { viewModel.viewEvents.tryEmit(Navigate(it)) },
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = s, vertical = l)
                    )
                    is BlockItemUi.ButtonUi -> TiendaButton(
                        viewItem.button,
                        {
                            // Only button actions carrying a SaveAddress event are handled; taps
                            // on any other action from these buttons do nothing here.
                            if (it is Navigation.Action.Event && it.event is SaveAddress) {
                                // Set before the event is emitted, so missing additional info
                                // shows its error on the next recomposition whether or not the
                                // save succeeds.
                                errorTextEnabled = true
                                viewModel.viewEvents.tryEmit(Navigate(it))
                            }
                        },
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = s, vertical = l)
                    )
                    is ListLoadMore -> CircularProgressLoading()
                    else -> {}
                }
            }
        },
        destinationsNavigator,
        resourceHelper,
        Modifier.imePadding(),
        backgroundColor = TiendaTheme.semanticColors.background.primary,
        errorMessage = (uiState as? UiModel.Failed<DeliveryAddressSearchUi>)?.let {
            // A failure without its own message falls back to the retry accessibility string as
            // the error text.
            it.message ?: resourceHelper.getString(R.string.accessibility_retry)
        },
        isLoading = uiState is UiModel.Loading,
    )
}

/**
 * Wraps KTextInput so each text or focus change becomes an InputChange tagged with the input's id,
 * which is how the view model tells the fields apart.
 */
@Composable
private fun Input(input: TiendaInput, appEvent: (InputChange) -> Unit) {
    KTextInput(
        input,
        Modifier.padding(horizontal = s).padding(top = xl),
        { text, isFocused -> appEvent(InputChange(input.id, text, isFocused)) })
}
