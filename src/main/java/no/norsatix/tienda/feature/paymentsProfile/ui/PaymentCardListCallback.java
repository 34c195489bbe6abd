package no.norsatix.tienda.feature.paymentsProfile.ui;

import com.belretec.messenger.support.w81;

import kotlin.jvm.functions.Function1;

/**
 * Holds no state. Each call casts the argument to w81 and passes it on.
 */
public final class PaymentCardListCallback
implements Function1 {
    @Override
    public final Object invoke(Object object) {
        return PaymentCardListKt$PaymentCardList$1$1$4.a((w81)object);
    }
}
