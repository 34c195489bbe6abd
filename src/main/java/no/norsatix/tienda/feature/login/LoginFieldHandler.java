/*
 * Forwards login text field edits: selector 0 sends the typed text to onEmailChanged and any other
 * selector sends it to onPasswordChanged, each together with the captured UserLoginViewModel and
 * MutableState.
 */
package no.norsatix.tienda.feature.login;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.feature.authentication.vm.UserLoginViewModel;

public final class LoginFieldHandler implements Function1 {
    /**
     * Fixed per instance, so each instance serves exactly one field, for example 0 for email and 1
     * for password.
     */
    public final int selector;
    public final UserLoginViewModel viewModel;
    public final MutableState onInput;

    public LoginFieldHandler(UserLoginViewModel userLoginViewModel, MutableState mutableValue, int i) {
        this.selector = i;
        this.viewModel = userLoginViewModel;
        this.onInput = mutableValue;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                {
                    MutableState onInput = this.onInput;
                    // The String cast happens inside each branch; a non-String argument throws
                    // ClassCastException, while null is passed on.
                    String value = (String) obj;
                    return LoginScreenKt$LoginScreen$6.onEmailChanged(this.viewModel, onInput, value);
                }
            default:
                {
                    // Uses the same viewModel and MutableState as the email branch.
                    MutableState onInput = this.onInput;
                    String value = (String) obj;
                    return LoginScreenKt$LoginScreen$6.onPasswordChanged(this.viewModel, onInput, value);
                }
        }
    }
}
