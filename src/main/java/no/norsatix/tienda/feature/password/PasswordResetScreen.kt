/*
 * Walks a password reset through the states the view model publishes: asking for a link by email,
 * the sent notice, checking a link, setting a new password, an expired link, and done. One
 * remembered text value serves as the email field and later as the new password field, and the
 * buttons pass its current content to requestLink or confirm. Only Done offers a way on, to the
 * login destination, while the toolbar back button pops this screen.
 */
package no.norsatix.tienda.feature.password

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.LoginDestination
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.PasswordReset
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTextInput
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.TiendaInputType
import no.norsatix.tienda.feature.authentication.model.PasswordResetState
import no.norsatix.tienda.feature.authentication.vm.PasswordResetViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Password reset: without a link's token, a link is asked for by email; with one, a new password
 * is set, or the link is told to have expired.
 */
@Composable
fun PasswordResetScreen(
    navigator: DestinationsNavigator,
    passwordReset: PasswordReset,
    viewModel: PasswordResetViewModel = koinViewModel(parameters = { parametersOf(passwordReset) }),
    resourceHelper: ResourceHelper = koinInject(),
) {
    // Each new state from the view model recomposes the screen into the matching branch below.
    val state by viewModel.state.collectAsState()
    // Remembered for the life of this composition and bound to whichever input the current state
    // shows. A change of state does not reset it.
    val text = remember { mutableStateOf("") }
    // A single modifier is reused for every text, field and button, so they all share the same
    // width and spacing.
    val padding = Modifier.fillMaxWidth().padding(horizontal = Spacing.medium, vertical = Spacing.small)
    Column(modifier = Modifier.fillMaxSize().background(TiendaTheme.semanticColors.background.primary)) {
        TiendaToolBarWithBackButton(
            onBackPressed = { navigator.popBackStack() },
            title = resourceHelper.getString(R.string.password_reset_title),
        )
        // RequestLink covers both before and after sending, and isSent swaps the form for the sent
        // message.
        when (val current = state) {
            is PasswordResetState.RequestLink -> if (current.isSent) {
                Text(resourceHelper.getString(R.string.password_reset_link_sent), padding)
            } else {
                // The callback's second argument is ignored, and only the new text is kept.
                KTextInput(
                    TiendaInput(inputType = TiendaInputType.Email(), label = resourceHelper.getString(R.string.login_text_field_email_placeholder), value = text.value),
                    padding,
                ) { value, _ -> text.value = value }
                // Enabled once the field holds a non-blank character. The view model gets the raw
                // text, not a trimmed copy.
                TiendaPrimaryButton(
                    resourceHelper.getString(R.string.password_reset_send_link),
                    { viewModel.requestLink(text.value) },
                    padding,
                    enabled = text.value.isNotBlank(),
                    isLoading = current.isLoading,
                )
            }
            // While a link is being checked, only a spinner shows under the toolbar.
            PasswordResetState.Checking -> CellLoading()
            is PasswordResetState.NewPassword -> {
                // current.error is shown on the password field, so a rejected password keeps the
                // form on screen along with its message.
                KTextInput(
                    TiendaInput(
                        inputType = TiendaInputType.Password(),
                        label = resourceHelper.getString(R.string.password_reset_new_password),
                        value = text.value,
                        error = current.error,
                    ),
                    padding,
                ) { value, _ -> text.value = value }
                // Unlike the link button, this one has no enabled condition, so confirm is called
                // with whatever the field holds.
                TiendaPrimaryButton(
                    resourceHelper.getString(R.string.password_reset_save),
                    { viewModel.confirm(text.value) },
                    padding,
                    isLoading = current.isLoading,
                )
            }
            // Expired shows only a message, and the way out is the toolbar back button.
            PasswordResetState.Expired -> Text(resourceHelper.getString(R.string.password_reset_expired), padding)
            // Done shows a confirmation and a button that leads to login.
            PasswordResetState.Done -> {
                Text(resourceHelper.getString(R.string.password_reset_done), padding)
                // Navigates to the login destination on top of this screen without popping the
                // reset screen first.
                TiendaPrimaryButton(resourceHelper.getString(R.string.login_button), { navigator.navigate(LoginDestination) }, padding)
            }
        }
    }
}
