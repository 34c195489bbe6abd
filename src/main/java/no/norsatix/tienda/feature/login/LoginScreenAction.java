/*
 * Wraps back handling on the login screen as a no-argument function; the instance's selector
 * decides which of two onBack functions receives the captured login state and navigator.
 */
package no.norsatix.tienda.feature.login;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;
import com.belretec.messenger.support.LoginUiState;

import kotlin.jvm.functions.Function0;

/**
 * Selector 0 goes to LoginScreenKt$LoginScreen$5 and any other value to
 * LoginScreenKt$LoginScreen$6. Both receive the same state and DestinationsNavigator.
 */
public final class LoginScreenAction implements Function0 {
    public final int selector;
    /**
     * The reference given at construction; every invoke passes this same reference.
     */
    public final LoginUiState $uiState;
    public final DestinationsNavigator navigator;

    /**
     * Argument order is state, navigator, selector; the selector is not range-checked, so every
     * value other than 0 takes the second path.
     */
    public LoginScreenAction(LoginUiState loginUiState, DestinationsNavigator actionHost, int i) {
        this.selector = i;
        this.$uiState = loginUiState;
        this.navigator = actionHost;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return LoginScreenKt$LoginScreen$5.onBack(this.$uiState, this.navigator);
            default:
                return LoginScreenKt$LoginScreen$6.onBack(this.$uiState, this.navigator);
        }
    }
}
