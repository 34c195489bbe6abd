/*
 * Routes a Boolean from a refund option control to one of two SuccessContent$2 bodies. Each body
 * gets both MutableState fields, the callback and the value.
 */
package no.norsatix.tienda.feature.orderDetails.complaints;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class RefundOptionCallback
implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Function1 callback;
    public final MutableState firstState;
    public final MutableState secondState;

    public RefundOptionCallback(Function1 callback, MutableState firstState, MutableState secondState, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke(Object object) {
        int kind = this.kind;
        // Unboxing happens before the switch, so a null or non-Boolean argument throws for every
        // kind before any body runs.
        boolean value = (Boolean)object;
        switch (kind) {
            default: {
                // The states are passed first, firstState then secondState, and the callback
                // third. Swapping the states in the constructor swaps them here too.
                return SelectRefundOptionScreenKt$SuccessContent$2.f(this.firstState, this.secondState, this.callback, value);
            }
            case 0: 
                return SelectRefundOptionScreenKt$SuccessContent$2.e(this.firstState, this.secondState, this.callback, value);
        }
    }
}
