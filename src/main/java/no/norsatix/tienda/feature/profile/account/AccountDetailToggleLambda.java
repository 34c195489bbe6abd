/*
 * A stateless Function2 that casts its arguments to String and Boolean and returns the result of
 * ignoreValueChange.
 */
package no.norsatix.tienda.feature.profile.account;

import kotlin.jvm.functions.Function2;

public final class AccountDetailToggleLambda implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return AccountScreenKt$AccountDetailScreen$4.ignoreValueChange((String) obj, ((Boolean) obj2).booleanValue());
    }
}
