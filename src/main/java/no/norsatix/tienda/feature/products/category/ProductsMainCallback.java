/*
 * Adapts one of two captured values to a no-argument callback for ProductsMainScreen, with kind
 * telling invoke how to read target.
 */
package no.norsatix.tienda.feature.products.category;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProductsMainCallback
implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object target;

    public ProductsMainCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // target must match kind: a Function1 for 0 and a State for any other value. The cast runs
        // only on invoke, so a mismatch throws late.
        switch (this.kind) {
            default: {
                return ProductsMainScreenKt$ProductsMainScreen$5.d((State)this.target);
            }
            case 0: 
                return ProductsMainScreenKt$ProductsMainScreen$4.c((Function1)this.target);
        }
    }
}
