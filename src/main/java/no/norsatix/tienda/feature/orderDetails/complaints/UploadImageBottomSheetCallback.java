package no.norsatix.tienda.feature.orderDetails.complaints;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

/**
 * Stateless. Every call casts the argument to UiEvent and hands it to one body.
 */
public final class UploadImageBottomSheetCallback
implements Function1 {
    @Override
    public final Object invoke(Object object) {
        return ComposableSingletons$UploadImageBottomSheetKt$2.a((UiEvent)object);
    }
}
