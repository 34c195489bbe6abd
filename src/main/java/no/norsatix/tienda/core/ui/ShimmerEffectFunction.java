/*
 * Routes a shimmer draw request to one of two drawing routines, applied to the stored
 * ValueCallback and the ShimmerScope passed in; mode 0 picks the full shimmer and every other
 * value the simple one.
 */
package no.norsatix.tienda.core.ui;

import com.belretec.messenger.support.ShimmerScope;
import com.belretec.messenger.support.ValueCallback;

import kotlin.jvm.functions.Function1;

public final class ShimmerEffectFunction implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int mode;
    public final ValueCallback source;

    public ShimmerEffectFunction(ValueCallback valueCallback, int mode) {
        this.mode = mode;
        this.source = valueCallback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast to ShimmerScope on each call, so any other type throws
        // ClassCastException before drawing starts.
        switch (this.mode) {
            case 0:
                return ShimmeringKt$shimmerEffect$1.drawShimmer(this.source, (ShimmerScope) obj);
            default:
                return ShimmeringKt$simpleShimmerEffect$1.drawSimpleShimmer(this.source, (ShimmerScope) obj);
        }
    }
}
