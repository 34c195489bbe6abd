/*
 * Zero-argument callback that picks one of two handlers by its kind field and forwards the
 * captured target and extra to it, returning whatever that handler returns. Kind 0 passes extra as
 * a navigator, and every other kind, such as 1 or -3, passes it as a MutableState.
 */
package no.norsatix.tienda.feature.recurringSlotReservation.components;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class SlotActionThunk implements Function0 {
    public final int kind;
    public final Function0 target;
    public final Object extra;

    public SlotActionThunk(Function0 target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Here extra must be a DestinationsNavigator, and below it must be a Km1, or the cast throws
                // ClassCastException.
                return FlowViewKt$FlowView$1.onAction(this.target, (DestinationsNavigator) this.extra);
            default:
                return PickedSlotCardKt$PickedSlotCard$2.onAction(this.target, (MutableState) this.extra);
        }
    }
}
