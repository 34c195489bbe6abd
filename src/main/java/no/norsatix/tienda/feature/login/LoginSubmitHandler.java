package no.norsatix.tienda.feature.login;

import com.belretec.messenger.support.LoginUiState;
import com.belretec.messenger.support.MutableValue;

import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.feature.authentication.vm.UserLoginViewModel;

/**
 * Has no selector. Each invoke forwards all six stored values plus both arguments to onLogin.
 */
public final class LoginSubmitHandler implements Function2 {
    public final UserLoginViewModel viewModel;
    public final MutableValue onEmailChanged;
    public final LoginUiState uiState;
    public final MutableValue onPasswordChanged;
    public final MutableValue onSubmit;
    public final MutableValue onGoogleSignIn;
    public final MutableValue onError;

    /**
     * Parameter order differs from both field and call order. LoginUiState comes first here but
     * third in the onLogin call.
     */
    public LoginSubmitHandler(LoginUiState loginUiState, UserLoginViewModel userLoginViewModel, MutableValue mutableValue, MutableValue mutableValue2, MutableValue mutableValue3, MutableValue mutableValue4, MutableValue mutableValue5) {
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
        // A null second argument throws NullPointerException on unboxing.
        boolean booleanValue = (Boolean) obj2;
        return LoginScreenKt$LoginScreen$6.onLogin(this.viewModel, this.onEmailChanged, this.uiState, this.onPasswordChanged, this.onSubmit, this.onGoogleSignIn, this.onError, value, booleanValue);
    }
}
