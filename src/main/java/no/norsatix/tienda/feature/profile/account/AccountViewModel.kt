/*
 * Keeps an editable copy of the user for an account screen beside the server copy held in the base
 * view model's state. The init block copies each non-null user from the configuration repository
 * into both copies. Edits from onEvent change only the local copy, through the companion's copy
 * helpers. canSave and needPassword compare the two copies. Saving and resending the email link
 * both send an event over the shared app event flow and await its result.
 */
package no.norsatix.tienda.feature.profile.account

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import no.norsatix.tienda.api.changeValue
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.alert.AlertEvent
import no.norsatix.tienda.data.mapper.toErrorMap
import no.norsatix.tienda.data.model.config.StoredUser
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.model.event.AuthenticationEvent
import no.norsatix.tienda.data.model.event.CartEvent
import no.norsatix.tienda.api.model.user.UserResponse
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.feature.authentication.model.AuthInput
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class AccountViewModel(
    private val isPreview: Boolean,
    private val configurationRepository: ConfigurationRepository,
    private val appEvents: MutableSharedFlow<AppEvent<*>>,
    resourceHelper: ResourceHelper,
) : BaseViewModel<StoredUser>() {
    /**
     * Stays null until the first user arrives, so canSave is false and the copy helpers return
     * null until then.
     */
    private val localState: MutableStateFlow<StoredUser?> = MutableStateFlow(null)
    /**
     * Parsing and formatting both use UTC, so "2000-01-31" becomes midnight UTC in millis and
     * formats back to the same day in any device time zone.
     */
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd", resourceHelper.locale).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Replays its latest value to late collectors. Because the user is compared by value, editing
     * first name "Geza" to "Gez" makes this true, and typing "Geza" again makes it false.
     */
    val canSave: SharedFlow<Boolean> = localState.combine(uiState.map { it.data }) { local, server ->
        local != null && local != server
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Also true when exactly one side is null, and false when both are null.
     */
    val needPassword: SharedFlow<Boolean> = localState.combine(uiState.map { it.data }) { local, server ->
        local?.email != server?.email
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /** Whether a load or save is running. */
    val loading: Flow<Boolean> = uiState.map { it is UiModel.Loading }

    /** The failed state, if loading the user failed. */
    val error: Flow<UiModel.Failed<StoredUser>?> = uiState.map { it as? UiModel.Failed<StoredUser> }

    private val _uiErrors: MutableStateFlow<Map<AuthInput, String>> = MutableStateFlow(mapOf())
    val uiErrors: StateFlow<Map<AuthInput, String>> = _uiErrors.asStateFlow()

    init {
        viewModelScope.launch {
            configurationRepository.stateFlow
                .mapNotNull {
                    // In preview mode a sample user stands in for a missing one
                    it.user ?: if (isPreview) {
                        StoredUser(
                            "6", "Mezga", "Geza", "email@address.com", "00000000000", "", "",
                            false, false, "no", false, false
                        )
                    } else null
                }
                .collect {
                    // Both copies get the same user, so any unsaved local edits are replaced
                    // whenever the repository emits a new user.
                    localState.value = it
                    state.value = UiModel.Success(it)
                }
        }
    }

    /**
     * Null or blank input gives null. Text that does not match the pattern makes
     * SimpleDateFormat.parse throw ParseException.
     */
    fun dateInMillis(date: String?): Long? {
        return date?.takeIf { it.isNotBlank() }?.let {
            dateFormatter.parse(it)?.time
        }
    }

    /**
     * Returns the formatted date and also records it as a BirthDate change, so the picker result
     * reaches the local copy.
     */
    fun dateSelected(it: Long): String {
        val formattedDate = Calendar.getInstance().run {
            timeInMillis = it
            dateFormatter.format(time)
        }.also {
            onEvent(AccountEvent.ValueChange(AuthInput.BirthDate, it))
        }
        return formattedDate
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is AccountEvent -> {
                when (event) {
                    is AccountEvent.SaveChanges -> localState.value?.let {
                        // Save is skipped when the local copy equals the server copy, so no
                        // loading is shown for an unchanged form.
                        if (it != state.value.data) {
                            showLoading()
                            viewModelScope.launch {
                                // The event carries its own deferred result, which this coroutine
                                // awaits after emitting.
                                val updateEvent: AppEvent<UserResponse.Failure> = AuthenticationEvent.UpdateUser(it)
                                appEvents.tryEmit(updateEvent)
                                val response = updateEvent.result.await()

                                // A null response or a null error both give a null map, which
                                // clears all field errors below.
                                val errorMap = response?.error?.toErrorMap()

                                hideLoading()
                                // Errors are keyed by AuthInput so the screen can show each one
                                // next to its field.
                                _uiErrors.value = errorMap ?: mapOf()
                            }
                        }
                    }
                    is AccountEvent.ValueChange -> {
                        // Any edit clears every field error, not just the error for the edited
                        // field.
                        _uiErrors.value = emptyMap()
                        when (event.type) {
                            // Each branch passes the event and the current user to a copy helper
                            // that changes one field.
                            AuthInput.Email -> localState.changeValue { withEmail(event, it) }
                            AuthInput.FirstName -> localState.changeValue { withFirstName(event, it) }
                            AuthInput.LastName -> localState.changeValue { withLastName(event, it) }
                            AuthInput.BirthDate -> localState.changeValue { withBirthDate(event, it) }
                            AuthInput.Password -> localState.changeValue { withPassword(event, it) }
                            AuthInput.Phone -> localState.changeValue { withPhone(event, it) }
                            AuthInput.PhoneExtra -> localState.changeValue { withPhoneExtra(event, it) }
                            else -> Unit
                        }
                    }
                }
            }
            is AlertEvent.AlertButtonClicked -> {
                // Loading stays visible until the resend result arrives. The result value itself
                // is ignored.
                showLoading()
                viewModelScope.launch {
                    val resendEvent = CartEvent.ResendEmailLink()
                    appEvents.tryEmit(resendEvent)
                    resendEvent.result.await()

                    hideLoading()
                }
            }
        }
    }

    /**
     * SaveChanges carries no data because the local copy already holds every edit.
     */
    sealed interface AccountEvent : UiEvent {
        data class ValueChange(val type: AuthInput, val value: String) : AccountEvent
        object SaveChanges : AccountEvent
    }

    companion object {
        /**
         * The cast holds because only ValueChange events reach these helpers. A null user stays
         * null.
         */
        private fun withEmail(event: UiEvent, user: StoredUser?) =
            user?.copy(email = (event as AccountEvent.ValueChange).value)

        private fun withPassword(event: UiEvent, user: StoredUser?) =
            user?.copy(password = (event as AccountEvent.ValueChange).value)

        private fun withFirstName(event: UiEvent, user: StoredUser?) =
            user?.copy(firstName = (event as AccountEvent.ValueChange).value)

        private fun withLastName(event: UiEvent, user: StoredUser?) =
            user?.copy(lastName = (event as AccountEvent.ValueChange).value)

        private fun withBirthDate(event: UiEvent, user: StoredUser?) =
            user?.copy(birthDate = (event as AccountEvent.ValueChange).value)

        /**
         * AuthInput.Phone maps to the mobile field, and PhoneExtra below maps to mobileExtra.
         */
        private fun withPhone(event: UiEvent, user: StoredUser?) =
            user?.copy(mobile = (event as AccountEvent.ValueChange).value)

        private fun withPhoneExtra(event: UiEvent, user: StoredUser?) =
            user?.copy(mobileExtra = (event as AccountEvent.ValueChange).value)
    }
}
