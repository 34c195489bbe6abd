package no.norsatix.tienda.feature.login;

import com.belretec.messenger.support.LoginUiState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.feature.authentication.vm.UserLoginViewModel;

/**
 * Submits the login form: invoke takes a String and a Boolean and passes them to onLogin, together
 * with the view model, the login state and the five MutableState holders captured at construction,
 * and returns its result. Unlike the other login handlers it has no selector and always takes this
 * single path.
 */
public final class LoginSubmitHandler implements Function2 {
    public final UserLoginViewModel viewModel;
    public final MutableState onEmailChanged;
    public final LoginUiState uiState;
    public final MutableState onPasswordChanged;
    public final MutableState onSubmit;
    public final MutableState onGoogleSignIn;
    public final MutableState onError;

    /**
     * The LoginUiState comes first here but is passed third to onLogin; the five MutableState
     * arguments keep their order, mutableValue through mutableValue5.
     */
    public LoginSubmitHandler(LoginUiState loginUiState, UserLoginViewModel userLoginViewModel, MutableState mutableValue, MutableState mutableValue2, MutableState mutableValue3, MutableState mutableValue4, MutableState mutableValue5) {
        this.viewModel = userLoginViewModel;
        this.onEmailChanged = mutableValue;
        this.uiState = loginUiState;
        this.onPasswordChanged = mutableValue2;
        this.onSubmit = mutableValue3;
        this.onGoogleSignIn = mutableValue4;
        this.onError = mutableValue5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String value = (String) obj;
        // Unboxing throws NullPointerException on a null second argument before onLogin is called.
        boolean booleanValue = (Boolean) obj2;
        return LoginScreenKt$LoginScreen$6.onLogin(this.viewModel, this.onEmailChanged, this.uiState, this.onPasswordChanged, this.onSubmit, this.onGoogleSignIn, this.onError, value, booleanValue);
    }
}
