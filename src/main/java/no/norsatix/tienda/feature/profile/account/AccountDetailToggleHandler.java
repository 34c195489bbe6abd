/*
 * Adapts one Function1 change callback into a Function2 taking a String and a Boolean. The index
 * set at construction routes each call to a field handler on
 * AccountScreenKt$AccountDetailScreen$4: 0 is first name, 1 last name, 2 email, 3 password, 4
 * phone, and any other value the extra phone handler.
 */
package no.norsatix.tienda.feature.profile.account;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AccountDetailToggleHandler implements Function2 {
    // Selects which lambda body this instance dispatches to.
    public final int index;
    public final Function1 onChange;

    public AccountDetailToggleHandler(int i, Function1 function1) {
        this.index = i;
        this.onChange = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                return AccountScreenKt$AccountDetailScreen$4.onFirstNameChanged(this.onChange, (String) obj, ((Boolean) obj2).booleanValue());
            case 1:
                return AccountScreenKt$AccountDetailScreen$4.onLastNameChanged(this.onChange, (String) obj, ((Boolean) obj2).booleanValue());
            case 2:
                return AccountScreenKt$AccountDetailScreen$4.onEmailChanged(this.onChange, (String) obj, ((Boolean) obj2).booleanValue());
            case 3:
                return AccountScreenKt$AccountDetailScreen$4.onPasswordChanged(this.onChange, (String) obj, ((Boolean) obj2).booleanValue());
            case 4:
                return AccountScreenKt$AccountDetailScreen$4.onPhoneChanged(this.onChange, (String) obj, ((Boolean) obj2).booleanValue());
            default:
                return AccountScreenKt$AccountDetailScreen$4.onPhoneExtraChanged(this.onChange, (String) obj, ((Boolean) obj2).booleanValue());
        }
    }
}
