package no.norsatix.tienda.feature.login

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.LoginUiState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTextInput
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.ui.model.TiendaInputType
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.authentication.model.AuthInput
import no.norsatix.tienda.feature.authentication.vm.UserLoginViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/** How the saved-credentials sign-in ended without signing in. */
sealed interface CloseResult {
    object Cancelled : CloseResult
    object NetworkError : CloseResult
    object Unknown : CloseResult
    object Error : CloseResult

    /** The device holds no saved credential for the shop. */
    object NotRegistered : CloseResult
}

/**
 * Email and password login. It starts with the saved-credentials sign-in; when that gives nothing
 * the form stays. After a login by the form the password is offered for saving once, and the
 * screen closes when that offer is answered. The callbacks are the screen's compiled lambda
 * classes ([LoginFieldHandler], [LoginSubmitHandler], [LoginScreenAction], [OneTapSignInHandler]).
 */
@Composable
fun LoginScreen(
    navigator: DestinationsNavigator,
    viewModel: UserLoginViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    val oneTap = rememberOneTapSignInState()
    val uiState = remember { LoginUiState(oneTap) }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val offerSave = remember { mutableStateOf(false) }
    val oneTapResult = remember { mutableStateOf<CloseResult?>(null) }
    val errors = remember { mutableStateOf<Map<AuthInput, String>>(emptyMap()) }
    val isLoading by viewModel.isLoading.collectAsState()

    val onEmail = remember { LoginFieldHandler(viewModel, email, 0) }
    val onPassword = remember { LoginFieldHandler(viewModel, password, 1) }
    val onSubmit = remember { LoginSubmitHandler(uiState, viewModel, email, password, offerSave, oneTapResult, errors) }

    LaunchedEffect(Unit) { oneTap.open() }
    LaunchedEffect(uiState.isClosed) { if (uiState.isClosed) navigator.popBackStack() }
    BackHandler(onBack = LoginScreenAction(uiState, navigator, 1)::invoke)

    OneTapSignInWithGoogle(
        state = oneTap,
        onLoginSuccess = { credential -> email.value = credential.id; onSubmit.invoke(credential.password.orEmpty(), false) },
        onDialogDismissed = { onLoginClosed(oneTapResult, errors, it) },
    )
    if (offerSave.value) {
        SavePassword(email.value, password.value, onResult = OneTapSignInHandler(uiState, 0, offerSave)::invoke)
    }

    Column(modifier = Modifier.fillMaxSize().background(TiendaTheme.semanticColors.background.primary)) {
        TiendaToolBarWithBackButton(
            onBackPressed = LoginScreenAction(uiState, navigator, 0)::invoke,
            title = resourceHelper.getString(R.string.login_title),
        )
        KTextInput(
            TiendaInput(
                inputType = TiendaInputType.Email(),
                label = resourceHelper.getString(R.string.login_text_field_email_placeholder),
                value = email.value,
                error = errors.value[AuthInput.Email],
            ),
            Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.small),
        ) { text, _ -> onEmail.invoke(text) }
        KTextInput(
            TiendaInput(
                inputType = TiendaInputType.Password(),
                label = resourceHelper.getString(R.string.login_text_field_password_placeholder),
                value = password.value,
                error = errors.value[AuthInput.Password],
            ),
            Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.small),
        ) { text, _ -> onPassword.invoke(text) }
        TiendaPrimaryButton(
            resourceHelper.getString(R.string.login_button),
            { onSubmit.invoke(password.value, true) },
            Modifier.fillMaxWidth().padding(Spacing.medium),
            enabled = email.value.isNotBlank() && password.value.isNotBlank(),
            isLoading = isLoading,
        )
        oneTapResult.value?.takeIf { it != CloseResult.NotRegistered && it != CloseResult.Cancelled }?.let {
            Text(resourceHelper.getString(R.string.login_one_tap_failed), Modifier.padding(Spacing.medium))
        }
    }
}

/**
 * The saved-credentials sign-in ended without signing in: the form stays, and a login by it is
 * what is left.
 */
fun onLoginClosed(oneTapResult: MutableState<CloseResult?>, errors: MutableState<Map<AuthInput, String>>, result: CloseResult) {
    oneTapResult.value = result
    errors.value = emptyMap()
}

/** The top bar's back (the compiled form's lambda of [LoginScreen]). */
object `LoginScreenKt$LoginScreen$5` {
    @JvmStatic
    fun onBack(uiState: LoginUiState, navigator: DestinationsNavigator): Any {
        uiState.isClosed = true
        return Unit
    }
}

/** The form's lambdas as the compiled form's classes hand them on. */
object `LoginScreenKt$LoginScreen$6` {
    @JvmStatic
    fun onBack(uiState: LoginUiState, navigator: DestinationsNavigator): Any {
        uiState.isClosed = true
        return Unit
    }

    @JvmStatic
    fun onEmailChanged(viewModel: UserLoginViewModel, email: MutableState<String>, value: String?): Any {
        email.value = value.orEmpty()
        return Unit
    }

    @JvmStatic
    fun onPasswordChanged(viewModel: UserLoginViewModel, password: MutableState<String>, value: String?): Any {
        password.value = value.orEmpty()
        return Unit
    }

    /**
     * Logs in with the email and [value] as the password; once signed in the password is offered
     * for saving when [offer] (a login by saved credentials has nothing new to save).
     */
    @JvmStatic
    fun onLogin(
        viewModel: UserLoginViewModel,
        email: MutableState<String>,
        uiState: LoginUiState,
        password: MutableState<String>,
        offerSave: MutableState<Boolean>,
        oneTapResult: MutableState<CloseResult?>,
        errors: MutableState<Map<AuthInput, String>>,
        value: String,
        offer: Boolean,
    ): Any {
        password.value = value
        errors.value = emptyMap()
        oneTapResult.value = null
        viewModel.login(email.value, value) { fieldErrors ->
            errors.value = fieldErrors
            if (fieldErrors.isEmpty()) {
                if (offer) offerSave.value = true else uiState.isClosed = true
            }
        }
        return Unit
    }

    /** The save-password offer was answered ([saved] or not): it is not made again, and the screen closes. */
    @JvmStatic
    fun onOneTapResult(uiState: LoginUiState, offerSave: MutableState<Boolean>, saved: Boolean): Any {
        offerSave.value = false
        uiState.isClosed = true
        return Unit
    }
}
