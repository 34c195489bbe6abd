package no.norsatix.tienda.feature.profile.account;

import com.belretec.messenger.support.w81;

import kotlin.jvm.functions.Function1;

/**
 * Holds no state, so one instance can be shared. The argument is cast to w81 without a check.
 */
public final class AccountDetailMapper implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return AccountScreenKt$AccountDetailScreen$4.updateState((w81) obj);
    }
}
