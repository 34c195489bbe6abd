package no.norsatix.tienda.feature.orderDetails.complaints;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ComplaintScreenCallback
implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object target;

    public ComplaintScreenCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // target must match kind: a DestinationsNavigator for 0 (complaint reasons screen) or a Function1 otherwise
        // (refund option screen). A mismatch throws ClassCastException on invoke.
        switch (this.kind) {
            default: {
                return SelectRefundOptionScreenKt$SuccessContent$1.a((Function1)this.target);
            }
            case 0: 
                return SelectComplaintReasonsScreenKt$SelectComplaintReasonsScreen$3.a((DestinationsNavigator)this.target);
        }
    }
}
