package no.norsatix.tienda.feature.recurringSlotReservation;

import com.belretec.messenger.support.kf0;

/**
 * Holds no state, and every call passes the float straight to the overshoot interpolation.
 */
public final class RecurringSlotReceiptFloatFunction implements kf0 {
    @Override // com.belretec.messenger.ofs.kf0
    public final float a(float f) {
        return RecurringSlotReceiptScreenKt$RecurringSlotReceiptScreen$1$1.overshootInterpolate(f);
    }
}
