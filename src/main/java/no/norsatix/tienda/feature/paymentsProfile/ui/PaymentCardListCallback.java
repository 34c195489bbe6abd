package no.norsatix.tienda.feature.paymentsProfile.ui;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

/**
 * Holds no state. Each call casts the argument to UiEvent and passes it on.
 */
public final class PaymentCardListCallback
implements Function1 {
    @Override
    public final Object invoke(Object object) {
        return PaymentCardListKt$PaymentCardList$1$1$4.a((UiEvent)object);
    }
}
