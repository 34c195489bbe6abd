/*
 * An Easing for Compose animations whose transform passes each fraction to overshootInterpolate on
 * the receipt screen and returns its result unchanged.
 */
package no.norsatix.tienda.feature.recurringSlotReservation;

import androidx.compose.animation.core.Easing;

public final class RecurringSlotReceiptFloatFunction implements Easing {
    @Override // androidx.compose.animation.core.Easing
    public final float transform(float f) {
        return RecurringSlotReceiptScreenKt$RecurringSlotReceiptScreen$1$1.overshootInterpolate(f);
    }
}
