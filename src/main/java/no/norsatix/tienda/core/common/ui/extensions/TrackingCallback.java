/*
 * Shares one single-argument function class between impression tracking and the autofill modifier.
 * Kind 0 passes the captured ViewableImpressionService and the argument to an impression tracking
 * handler, and any other kind passes the captured target and the argument to an autofill handler.
 */
package no.norsatix.tienda.core.common.ui.extensions;

import com.belretec.messenger.support.l11;
import com.belretec.messenger.support.qa0;
import com.belretec.messenger.support.qp;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.analytics.ViewableImpressionService;

public final class TrackingCallback implements Function1 {
    public final int kind;
    public final Object target;

    public TrackingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return ImpressionTrackingKt$trackImpression$1.e((ViewableImpressionService) target, (qa0) value);
            default:
                return ModifierExtensionKt$autofill$1.a((qp) target, (l11) value);
        }
    }
}
