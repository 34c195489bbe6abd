/*
 * Handles two one-tap sign-in results through one Function1 type; the selector decides both how
 * the stored objects are cast and which argument type invoke expects.
 */
package no.norsatix.tienda.feature.login;

import com.belretec.messenger.support.LoginUiState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class OneTapSignInHandler implements Function1 {
    public final int selector;
    // LoginUiState and MutableState for selector 0, Function1 and OneTapSignInState otherwise.
    public final Object primary;
    public final Object secondary;

    /**
     * Nothing checks that primary and secondary match the selector, so a mismatched pair fails
     * with ClassCastException only when invoke runs.
     */
    public OneTapSignInHandler(Object primary, int selector, Object secondary) {
        this.selector = selector;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                {
                    // A null argument throws NullPointerException on unboxing.
                    boolean booleanValue = (Boolean) obj;
                    return LoginScreenKt$LoginScreen$6.onOneTapResult((LoginUiState) this.primary, (MutableState) this.secondary, booleanValue);
                }
            default:
                {
                    // Expects a CloseResult argument; primary supplies the Function1 and secondary
                    // the state.
                    OneTapSignInState state = (OneTapSignInState) this.secondary;
                    CloseResult closeResult = (CloseResult) obj;
                    return OneTapLoginKt$OneTapSignInWithGoogle$1$1.dismissWithError((Function1) this.primary, state, closeResult);
                }
        }
    }
}
