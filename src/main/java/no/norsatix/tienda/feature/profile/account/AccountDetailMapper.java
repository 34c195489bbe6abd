package no.norsatix.tienda.feature.profile.account;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

/**
 * Holds no state, so one instance can be shared. The argument is cast to UiEvent without a check.
 */
public final class AccountDetailMapper implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return AccountScreenKt$AccountDetailScreen$4.updateState((UiEvent) obj);
    }
}
