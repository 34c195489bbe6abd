package no.norsatix.tienda.feature.paymentsProfile;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PaymentsProfileScreenCallback
implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object target;

    public PaymentsProfileScreenCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // kind 0 needs target to be a DestinationsNavigator, and any other kind a Function1. The cast happens only
        // on invoke, so a mismatch surfaces late.
        switch (this.kind) {
            default: {
                return PaymentsProfileScreenKt$PaymentsProfileScreen$2.a((Function1)this.target);
            }
            case 0: 
                return PaymentsProfileScreenKt$PaymentsProfileScreen$1.a((DestinationsNavigator)this.target);
        }
    }
}
