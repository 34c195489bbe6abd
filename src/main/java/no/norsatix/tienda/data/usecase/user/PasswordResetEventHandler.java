/*
 * Turns a PasswordResetState into a new state using two values captured at construction. Id 0
 * builds an error state from a DataResult.Error and a ConfirmPasswordReset event. Any other id
 * builds an expired-token state from a PasswordResetUseCase and a String.
 */
package no.norsatix.tienda.data.usecase.user;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.data.model.DataResult;
import no.norsatix.tienda.data.model.event.AuthenticationEvent;
import no.norsatix.tienda.feature.authentication.model.PasswordResetState;

public final class PasswordResetEventHandler implements Function1 {
    // Selects which lambda body this instance forwards to.
    public final int lambdaId;
    /**
     * Holds a DataResult.Error for id 0 and a PasswordResetUseCase otherwise.
     */
    public final Object first;
    /**
     * Holds a ConfirmPasswordReset event for id 0 and a String otherwise.
     */
    public final Object second;

    public PasswordResetEventHandler(Object first, int lambdaId, Object second) {
        this.lambdaId = lambdaId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast runs before the switch, so every id requires a PasswordResetState argument.
        PasswordResetState state = (PasswordResetState) obj;
        switch (this.lambdaId) {
            case 0:
                return PasswordResetUseCase$initListEventListening$1$1.toErrorState((DataResult.Error) this.first,
                        (AuthenticationEvent.ConfirmPasswordReset) this.second, state);
            default:
                String str = (String) this.second;
                return PasswordResetUseCase$initListEventListening$1$1.toExpiredTokenState((PasswordResetUseCase) this.first, str, state);
        }
    }
}
