/*
 * Wraps a Function1 as a no-argument callback for LoyaltyScreen. invoke hands the stored callback
 * to one of two lambda bodies, chosen by kind.
 */
package no.norsatix.tienda.feature.loyalty.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LoyaltyScreenCallback
implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Function1 callback;

    public LoyaltyScreenCallback(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects the $6$1 body. Every other value, negatives included, goes to $7.
        switch (this.kind) {
            default: {
                return LoyaltyScreenKt$LoyaltyScreen$7.a(this.callback);
            }
            case 0: 
                return LoyaltyScreenKt$LoyaltyScreen$6$1.a(this.callback);
        }
    }
}
