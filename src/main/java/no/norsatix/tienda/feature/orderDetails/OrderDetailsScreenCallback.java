/*
 * Adapts a one-argument callback that works on a shared MutableIntState. invoke casts its argument
 * to l11 and passes it, with the state, to one of two bodies chosen by kind.
 */
package no.norsatix.tienda.feature.orderDetails;

import androidx.compose.runtime.MutableIntState;
import com.belretec.messenger.support.l11;

import kotlin.jvm.functions.Function1;

public final class OrderDetailsScreenCallback
implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final MutableIntState target;

    public OrderDetailsScreenCallback(MutableIntState target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object object) {
        // The l11 cast runs on every call, so any other argument type throws ClassCastException.
        switch (this.kind) {
            default: {
                return OrderDetailsScreenKt$OrderDetailsScreen$1$3$1$1$1.a(this.target, (l11)object);
            }
            case 0: 
                return OrderDetailsScreenKt$OrderDetailsScreen$1$1.a(this.target, (l11)object);
        }
    }
}
