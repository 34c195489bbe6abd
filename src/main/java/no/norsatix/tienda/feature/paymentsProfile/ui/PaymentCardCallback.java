/*
 * Supplies semantics blocks for PaymentCard. invoke casts its argument to
 * SemanticsPropertyReceiver and passes it, with the held ResourceHelper, to one of two
 * PaymentCard$1 bodies.
 */
package no.norsatix.tienda.feature.paymentsProfile.ui;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.helper.ResourceHelper;

public final class PaymentCardCallback
implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final ResourceHelper resourceHelper;

    public PaymentCardCallback(ResourceHelper resourceHelper, int kind) {
        this.kind = kind;
        this.resourceHelper = resourceHelper;
    }

    @Override
    public final Object invoke(Object object) {
        // Kind 0 calls f and every other kind calls d. Both are on the same holder class and take
        // the same arguments.
        switch (this.kind) {
            default: {
                return PaymentCardKt$PaymentCard$1.d(this.resourceHelper, (SemanticsPropertyReceiver)object);
            }
            case 0: 
                return PaymentCardKt$PaymentCard$1.f(this.resourceHelper, (SemanticsPropertyReceiver)object);
        }
    }
}
