/*
 * Acts as a two-argument function: each invoke passes the two paddings, the variant, the composer
 * and the changed flags to invokeCheckmarkBox and returns its result.
 */
package com.belretec.messenger.support;

import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.feature.recurringSlotReservation.RecurringSlotReceiptScreenKt;

public final class ReceiptScreenInvoker implements Function2 {
    public final float paddingStart;
    public final float paddingEnd;
    public final int variant;

    public ReceiptScreenInvoker(int variant, float paddingStart, float paddingEnd) {
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The constructor takes variant first but this call passes it last; a non-Integer changed
        // value throws ClassCastException.
        return RecurringSlotReceiptScreenKt.invokeCheckmarkBox(this.paddingStart, this.paddingEnd, this.variant, (Composer) composer, ((Integer) changed).intValue());
    }
}
