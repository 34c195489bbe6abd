/*
 * A Function0 that runs one of three dialog actions on a shared MutableState, chosen by the index
 * given at construction. Index 0 calls dismissDialog on AccountScreenKt$AccountDetailScreen$4,
 * index 1 calls openDialog there, and any other value, negatives included, calls dismissDialog on
 * AccountScreenKt$AccountDetailScreen$4$4.
 */
package no.norsatix.tienda.feature.profile.account;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class AccountDetailActionCallback implements Function0 {
    // Selects which lambda body this instance dispatches to.
    public final int index;
    public final MutableState state;

    public AccountDetailActionCallback(MutableState valueCallback, int i) {
        this.index = i;
        this.state = valueCallback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return AccountScreenKt$AccountDetailScreen$4.dismissDialog(this.state);
            case 1:
                return AccountScreenKt$AccountDetailScreen$4.openDialog(this.state);
            default:
                return AccountScreenKt$AccountDetailScreen$4$4.dismissDialog(this.state);
        }
    }
}
