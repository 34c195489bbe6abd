/*
 * Maps a PasswordResetState through one of two token bodies, both fed the same captured Zk value.
 * Id 0 uses applyToken and every other id uses applyValidatedToken.
 */
package no.norsatix.tienda.data.usecase.user;

import com.belretec.messenger.support.Zk;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.feature.authentication.model.PasswordResetState;

public final class PasswordResetStateMapper implements Function1 {
    // Selects which lambda body this instance forwards to.
    public final int lambdaId;
    /**
     * Shared by both bodies and passed to them unchanged.
     */
    public final Zk tokenResult;

    public PasswordResetStateMapper(Zk tokenResult, int lambdaId) {
        this.lambdaId = lambdaId;
        this.tokenResult = tokenResult;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any id other than 0 reaches applyValidatedToken, so only 0 and one other value are
        // meaningful.
        switch (this.lambdaId) {
            case 0:
                return PasswordResetUseCase$initListEventListening$1$1.applyToken(this.tokenResult, (PasswordResetState) obj);
            default:
                return PasswordResetUseCase$initListEventListening$1$1.applyValidatedToken(this.tokenResult, (PasswordResetState) obj);
        }
    }
}
