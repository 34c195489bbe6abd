/*
 * Routes a NetworkResponse.Failure from a user request to one of three handlers by mode; modes 0
 * and 1 pick the first two and any other value the third.
 */
package no.norsatix.tienda.data.repository.user;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.api.base.NetworkResponse;

public final class UserFailureHandler implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int mode;

    public UserFailureHandler(int mode) {
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int mode = this.mode;
        // Cast once before branching, so the argument must be a Failure whatever the mode.
        NetworkResponse.Failure failure = (NetworkResponse.Failure) obj;
        switch (mode) {
            case 0:
                return UserRepository$1$1$1.handleFirstFailure(failure);
            case 1:
                return UserRepository$1$1$1.handleSecondFailure(failure);
            default:
                return UserRepository$1$1$1.handleThirdFailure(failure);
        }
    }
}
