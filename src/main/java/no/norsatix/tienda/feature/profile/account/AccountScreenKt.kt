/*
 * Shows an account contact-details form that reads its values from the view model's uiState and
 * sends each edit back as an event. Every editable field emits AccountEvent.ValueChange keyed by
 * an AuthInput, and it shows the uiErrors entry stored under the same key. Save sends SaveChanges
 * and is enabled only while canSave is true. Loading, error display and retry are handed to the
 * ComposeToolbarViewBase wrapper. The birth date is edited through a Material 3 date dialog,
 * driven by a screen-level picker state, an openDialog flag and a local birth value.
 */
package no.norsatix.tienda.feature.profile.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.ButtonText
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KInputTitle
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTextInput
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.getButtonColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.compose.theme.colors.datePickerColors
import no.norsatix.tienda.core.common.ui.screen.TiendaScreenToolbar
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer
import no.norsatix.tienda.core.ui.model.TiendaInputType
import no.norsatix.tienda.core.ui.model.alert.AlertActionButton
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType
import no.norsatix.tienda.feature.authentication.model.AuthInput
import no.norsatix.tienda.feature.base.ComposeToolbarViewBase
import no.norsatix.tienda.feature.base.listEventHandler
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The opt-in is needed because rememberDatePickerState, DatePicker and DatePickerDialog are
 * experimental Material 3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountDetailScreen(
    navigator: DestinationsNavigator,
    isEditable: Boolean = false,
    viewModel: AccountViewModel = koinViewModel(parameters = { parametersOf(isEditable) }),
    resourceHelper: ResourceHelper = koinInject()
) {
    // Every user action in the form goes through this one handler. It is built from the navigator
    // and a callback that passes each event to the view model's viewEvents through tryEmit, and it
    // is also handed to the unverified-email callout.
    val events = listEventHandler(navigator) { viewModel.viewEvents.tryEmit(it) }
    // Each flow starts from the given initial value until its first emission: not loading, no
    // error, Save disabled and the password field hidden.
    val isLoading by viewModel.loading.collectAsStateWithLifecycle(false)
    val error by viewModel.error.collectAsStateWithLifecycle(null)
    val canSave by viewModel.canSave.collectAsStateWithLifecycle(false)
    // needPassword controls whether the password field is shown. Its value comes from the view
    // model, so this screen does not decide when a password is required.
    val showPassword by viewModel.needPassword.collectAsStateWithLifecycle(false)
    // Kept outside the content so the picker state outlives the dialog. Its selection is
    // set from the user's stored birth date whenever that changes, so the
    // picker opens on that date.
    val datePickerState = rememberDatePickerState()
    // The dialog flag is remembered at screen level, outside the content lambda. The birth-date
    // button sets it to true, and the confirm, cancel and dismiss paths set it back to false.
    val openDialog = remember { mutableStateOf(false) }
    // The colors are computed once here and passed to both DatePickerDialog and DatePicker, so the
    // dialog frame and the calendar share one palette.
    val datePickerColors = datePickerColors()
    val keyboardController = LocalSoftwareKeyboardController.current

    ComposeToolbarViewBase(
        navigator = navigator,
        resourceHelper = resourceHelper,
        backgroundColor = TiendaTheme.semanticColors.background.tertiary,
        toolbar = TiendaScreenToolbar.Back,
        toolbarColor = TiendaTheme.semanticColors.background.tertiary,
        isLoading = isLoading,
        errorMessage = error?.let { it.message ?: resourceHelper.getString(R.string.common_error_dialog_title) },
        title = { resourceHelper.getString(R.string.account_contact_details_title) },
        content = {
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            var birth by remember(uiState.data?.birthDate) { mutableStateOf(uiState.data?.birthDate) }
            val errors by viewModel.uiErrors.collectAsState()
            uiState.data?.let { user ->
                // Set when the stored birth date changes, not on every composition (which undid a pick).
                LaunchedEffect(user.birthDate) { datePickerState.selectedDateMillis = viewModel.dateInMillis(user.birthDate) }
                // The form is drawn only after uiState.data is non-null. Until then the content
                // stays empty and loading or errors are handled by the wrapper.
                Column(modifier = Modifier.fillMaxSize()) {
                    // weight(1f) lets the scrolling column take all the height left over after the
                    // Save button. The button therefore stays pinned below the fields instead of
                    // scrolling away with them.
                    Column(modifier = Modifier.verticalScroll(rememberScrollState()).weight(1f)) {
                        CellSpacer(Spacing.medium)
                        // Each field shows the value held in uiState, not a local copy. A
                        // keystroke appears only after the view model handles the ValueChange
                        // event and emits updated data.
                        KTextInput(
                            TiendaInput(
                                inputType = TiendaInputType.Name(type = TiendaInputType.Name.Type.First),
                                label = resourceHelper.getString(R.string.account_contact_details_first_name),
                                value = user.firstName,
                                error = errors[AuthInput.FirstName]
                            ),
                            Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.small)
                        ) { text, _ ->
                            events(AccountViewModel.AccountEvent.ValueChange(AuthInput.FirstName, text))
                        }
                        // The last-name field follows the same round trip as the first name, with
                        // errors read under AuthInput.LastName.
                        KTextInput(
                            TiendaInput(
                                inputType = TiendaInputType.Name(type = TiendaInputType.Name.Type.Last),
                                label = resourceHelper.getString(R.string.account_contact_details_last_name),
                                value = user.lastName,
                                error = errors[AuthInput.LastName]
                            ),
                            Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.small)
                        ) { text, _ ->
                            events(AccountViewModel.AccountEvent.ValueChange(AuthInput.LastName, text))
                        }
                        // Email edits are sent under AuthInput.Email. The same email value also
                        // fills the unverified-email description below.
                        KTextInput(
                            TiendaInput(
                                inputType = TiendaInputType.Email(),
                                label = resourceHelper.getString(R.string.account_contact_details_email),
                                value = user.email,
                                error = errors[AuthInput.Email]
                            ),
                            Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.small)
                        ) { text, _ ->
                            events(AccountViewModel.AccountEvent.ValueChange(AuthInput.Email, text))
                        }
                        // The comparison with false means a null verification flag hides the
                        // callout, just as true does. Only an explicit false shows the warning.
                        if (user.isEmailVerified == false) {
                            // The warning's action button has the resend-confirmation label, and
                            // its taps go through the shared events handler. This callout has no
                            // close icon, so it stays visible while the flag is false.
                            KCallOut(
                                AlertItem(
                                    title = resourceHelper.getString(R.string.account_contact_details_unverified_email_title),
                                    description = resourceHelper.getString(
                                        R.string.account_contact_details_unverified_email_description,
                                        user.email
                                    ),
                                    alertType = AlertType.Warning(
                                        AlertActionButton(
                                            resourceHelper.getString(R.string.cart_error_resend_confirmation_email),
                                            null
                                        )
                                    ),
                                    hasCloseIcon = false
                                ),
                                resourceHelper,
                                events,
                                Modifier.padding(Spacing.medium)
                            )
                        }
                        // When the password field is shown, a null stored password appears as an
                        // empty field through orEmpty.
                        if (showPassword) {
                            KTextInput(
                                TiendaInput(
                                    inputType = TiendaInputType.Password(),
                                    label = resourceHelper.getString(R.string.login_text_field_password_placeholder),
                                    value = user.password.orEmpty(),
                                    error = errors[AuthInput.Password]
                                )
                            ) { text, _ ->
                                events(AccountViewModel.AccountEvent.ValueChange(AuthInput.Password, text))
                            }
                        }
                        // birth follows the stored birth date and changes through the date dialog.
                        // A null or blank value shows a warning callout instead of the read-only
                        // field.
                        if (birth.isNullOrBlank()) {
                            // For a missing birth date, the label is drawn on its own so the
                            // section keeps its title above the warning.
                            KInputTitle(
                                resourceHelper.getString(R.string.account_contact_details_birthdate),
                                Modifier.padding(horizontal = Spacing.large)
                            )
                            // This callout receives an empty handler, so it offers no action. The
                            // button below is the only way to set a date.
                            KCallOut(
                                AlertItem(
                                    title = resourceHelper.getString(R.string.profile_about_you_birthdate_form_error_title),
                                    description = resourceHelper.getString(R.string.profile_about_you_birthdate_form_error_summary),
                                    alertType = AlertType.Warning(),
                                    hasCloseIcon = false
                                ),
                                resourceHelper,
                                {},
                                Modifier.padding(Spacing.large)
                            )
                        } else {
                            // NoInput together with the empty change callback makes this field
                            // display-only. Its text changes only when birth is updated from the
                            // dialog or the stored birth date changes.
                            KTextInput(
                                TiendaInput(
                                    label = resourceHelper.getString(R.string.account_contact_details_birthdate),
                                    inputType = TiendaInputType.NoInput(),
                                    value = birth.orEmpty(),
                                    error = errors[AuthInput.BirthDate]
                                ),
                                Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.small)
                            ) { _, _ -> }
                        }
                        // The button only opens the dialog. The picker then opens on the stored
                        // date that the LaunchedEffect last placed in datePickerState.
                        TiendaSecondaryButton(
                            Modifier.padding(horizontal = Spacing.large),
                            resourceHelper.getString(R.string.profile_about_you_set_birthdate_cta),
                            size = KButtonSize.LARGE
                        ) { openDialog.value = true }
                        // A null mobile number appears as an empty field. Its edits are sent under
                        // AuthInput.Phone.
                        KTextInput(
                            TiendaInput(
                                inputType = TiendaInputType.Phone(),
                                label = resourceHelper.getString(R.string.account_contact_details_mobile_number),
                                value = user.mobile.orEmpty(),
                                error = errors[AuthInput.Phone]
                            ),
                            Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.small)
                        ) { text, _ ->
                            events(AccountViewModel.AccountEvent.ValueChange(AuthInput.Phone, text))
                        }
                        // The extra number is a separate Phone field with its own description. Its
                        // errors are read under AuthInput.PhoneExtra, so they never mix with the
                        // main number's errors.
                        KTextInput(
                            TiendaInput(
                                inputType = TiendaInputType.Phone(),
                                label = resourceHelper.getString(R.string.account_information_extra_phone_number),
                                description = resourceHelper.getString(R.string.account_information_extra_phone_number_description),
                                value = user.mobileExtra.orEmpty(),
                                error = errors[AuthInput.PhoneExtra]
                            ),
                            Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.small)
                        ) { text, _ ->
                            events(AccountViewModel.AccountEvent.ValueChange(AuthInput.PhoneExtra, text))
                        }
                        // `it` is the padding the wrapper passes in. Its bottom inset plus a
                        // medium gap is added after the last field so that field can scroll clear
                        // of anything drawn over the bottom edge.
                        CellSpacer(it.calculateBottomPadding() + Spacing.medium)
                    }
                    // canSave alone decides whether the button is enabled. This screen does not
                    // check field errors itself before sending SaveChanges.
                    TiendaPrimaryButton(
                        resourceHelper.getString(R.string.account_contact_details_save_button_title),
                        {
                            // The keyboard is hidden before the save event is sent, so it does not
                            // stay over the form while the save runs.
                            keyboardController?.hide()
                            events(AccountViewModel.AccountEvent.SaveChanges)
                        },
                        Modifier.padding(Spacing.large),
                        enabled = canSave
                    )
                }
            }
            if (openDialog.value) {
                // On confirm, birth changes only when a date is selected. The millis are turned
                // into the displayed value by viewModel.dateSelected. With no selection, birth
                // keeps its value and the dialog still closes. Cancel and outside dismissal only
                // close the dialog, and the picker state keeps whatever was last highlighted.
                DatePickerDialog(
                    onDismissRequest = { openDialog.value = false },
                    confirmButton = {
                        TextButton(
                            onClick = {
                                datePickerState.selectedDateMillis?.let { millis ->
                                    birth = viewModel.dateSelected(millis)
                                }
                                openDialog.value = false
                            },
                            modifier = Modifier.padding(horizontal = Spacing.large)
                        ) {
                            // The confirm and cancel labels use the same tertiary colors and
                            // flexible size, so the two dialog actions look alike.
                            ButtonText(
                                resourceHelper.getString(R.string.common_ok),
                                null,
                                true,
                                KButtonSize.FLEXIBLE,
                                getButtonColors(KButtonType.TERTIARY)
                            )
                        }
                    },
                    dismissButton = {
                        TextButton(
                            onClick = { openDialog.value = false },
                            modifier = Modifier.padding(horizontal = Spacing.large)
                        ) {
                            // The cancel label mirrors the confirm label's styling.
                            ButtonText(
                                resourceHelper.getString(R.string.cancel),
                                null,
                                true,
                                KButtonSize.FLEXIBLE,
                                getButtonColors(KButtonType.TERTIARY)
                            )
                        }
                    },
                    colors = datePickerColors
                ) {
                    // showModeToggle = false keeps the picker in calendar mode with no switch to
                    // typed entry. Every date the picker reports is read from the shared
                    // datePickerState when OK is pressed.
                    DatePicker(
                        state = datePickerState,
                        title = {
                            Text(
                                text = resourceHelper.getString(R.string.account_contact_details_birthdate),
                                modifier = Modifier.padding(Spacing.large).fillMaxWidth(),
                                style = TiendaTheme.typography.title.copy(
                                    color = TiendaTheme.semanticColors.text.primary
                                )
                            )
                        },
                        showModeToggle = false,
                        colors = datePickerColors
                    )
                }
            }
        },
        onRetry = { viewModel.retry() }
    )
}
