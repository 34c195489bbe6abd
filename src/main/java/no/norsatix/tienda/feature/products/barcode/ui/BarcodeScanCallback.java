/*
 * Serves three one-argument lambdas of BarcodeScanScreen that capture no state, so kind is the
 * only field.
 */
package no.norsatix.tienda.feature.products.barcode.ui;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

public final class BarcodeScanCallback
implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int kind;

    public BarcodeScanCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object object) {
        // Kind 1 expects an Integer. Kind 0 has no body and falls out of the switch to the final
        // return, which, like default, expects a SemanticsPropertyReceiver.
        switch (this.kind) {
            default: {
                return BarcodeScanScreenKt$BarcodeScanScreen$2$1$4$2.a((SemanticsPropertyReceiver)object);
            }
            case 1: {
                return BarcodeScanScreenKt$BarcodeScanScreen$2.c((Integer)object);
            }
            case 0: 
        }
        return BarcodeScanScreenKt$BarcodeScanScreen$2.d((SemanticsPropertyReceiver)object);
    }
}
