/*
 * Draws the four-step sign-up wizard: a toolbar, the fields of the current step and one button,
 * all driven by SignUpViewModel. The step index picks which sub-screen is drawn, and the button
 * calls next(), which checks the step's fields and then moves on or signs up. Back, from the
 * system or the toolbar, first steps back through back() and leaves the screen only from step 0.
 * Once isDone turns true the screen pops itself.
 */
package no.norsatix.tienda.feature.authentication.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.LeadsSignUp
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTextInput
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.TiendaInputType
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.feature.authentication.model.AuthInput
import no.norsatix.tienda.feature.authentication.vm.SignUpViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/** Sign-up in four steps (name, birth date, address, password); [leadsSignUp] prefills it. */
@Composable
fun SignUpScreen(
    navigator: DestinationsNavigator,
    leadsSignUp: LeadsSignUp,
    viewModel: SignUpViewModel = koinViewModel(parameters = { parametersOf(leadsSignUp) }),
    resourceHelper: ResourceHelper = koinInject(),
) {
    val step by viewModel.step.collectAsState()
    val isDone by viewModel.isDone.collectAsState()
    // Keyed on isDone, so the effect runs again when it changes. The first run, with false, does
    // nothing.
    LaunchedEffect(isDone) { if (isDone) navigator.popBackStack() }
    // back() goes down one step and returns true when the step is above 0. At step 2 a press only
    // shows step 1, while at step 0 it returns false and the screen is popped.
    BackHandler { if (!viewModel.back()) navigator.popBackStack() }
    Column(modifier = Modifier.fillMaxSize().background(TiendaTheme.semanticColors.background.primary)) {
        // The toolbar arrow follows the same rule as the system back press.
        TiendaToolBarWithBackButton(
            onBackPressed = { if (!viewModel.back()) navigator.popBackStack() },
            title = resourceHelper.getString(R.string.sign_up_title),
        )
        // Any step past 2 shows the password step, which is index 3, the last of the four STEPS.
        when (step) {
            0 -> SignUpNameScreen(viewModel, resourceHelper)
            1 -> SignUpBirthScreen(viewModel, resourceHelper)
            2 -> SignUpAddressScreen(viewModel, resourceHelper)
            else -> SignUpPasswordScreen(viewModel, resourceHelper)
        }
        // On the last step (lastIndex 3) the label reads create and next() signs up; on every
        // other step it reads next.
        TiendaPrimaryButton(
            resourceHelper.getString(if (step == SignUpViewModel.STEPS.lastIndex) R.string.sign_up_create else R.string.sign_up_next),
            { viewModel.next() },
            Modifier.fillMaxWidth().padding(Spacing.medium),
        )
    }
}

/**
 * Reads the field's text and error from the view model. An unset value shows as empty and a
 * missing error as none. Each edit goes to onInput, which clears that field's error.
 */
@Composable
private fun Field(viewModel: SignUpViewModel, input: AuthInput, label: String, type: TiendaInputType = TiendaInputType.Default()) {
    val form by viewModel.form.collectAsState()
    val errors by viewModel.errors.collectAsState()
    // The lambda's second argument is ignored; only the text is passed on.
    KTextInput(
        TiendaInput(inputType = type, label = label, value = form[input].orEmpty(), error = errors[input]),
        Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.small),
    ) { text, _ -> viewModel.onInput(input, text) }
}

@Composable
fun SignUpNameScreen(viewModel: SignUpViewModel, resourceHelper: ResourceHelper) {
    Field(viewModel, AuthInput.FirstName, resourceHelper.getString(R.string.account_contact_details_first_name))
    Field(viewModel, AuthInput.LastName, resourceHelper.getString(R.string.account_contact_details_last_name))
    Field(viewModel, AuthInput.Email, resourceHelper.getString(R.string.account_contact_details_email), TiendaInputType.Email())
}

@Composable
fun SignUpBirthScreen(viewModel: SignUpViewModel, resourceHelper: ResourceHelper) {
    Field(viewModel, AuthInput.BirthDate, resourceHelper.getString(R.string.sign_up_birth_date))
}

/** The address field searches as it is typed in; a found address is picked by tapping it. */
@Composable
fun SignUpAddressScreen(viewModel: SignUpViewModel, resourceHelper: ResourceHelper) {
    Field(viewModel, AuthInput.Address, resourceHelper.getString(R.string.sign_up_address))
    // Starts as an empty success, so no rows show before the first search result. Loading or
    // failed results also show no rows.
    val found by viewModel.addresses.collectAsState(DataResult.Success(emptyList()))
    val picked by viewModel.pickedAddress.collectAsState()
    // The found addresses are listed only while none is picked. pickAddress fills the field and
    // hides the list, and typing again clears the pick in onInput, so the list shows again.
    if (picked == null) {
        (found as? DataResult.Success)?.data?.forEach { address ->
            Text(address.address, Modifier.fillMaxWidth().clickable { viewModel.pickAddress(address) }.padding(Spacing.medium))
        }
    }
}

@Composable
fun SignUpPasswordScreen(viewModel: SignUpViewModel, resourceHelper: ResourceHelper) {
    Field(viewModel, AuthInput.Password, resourceHelper.getString(R.string.login_text_field_password_placeholder), TiendaInputType.Password())
}
