package no.norsatix.tienda.feature.orderDetails.complaints;

import com.belretec.messenger.support.w81;

import kotlin.jvm.functions.Function1;

/**
 * Stateless. Every call casts the argument to w81 and hands it to one body.
 */
public final class UploadImageBottomSheetCallback
implements Function1 {
    @Override
    public final Object invoke(Object object) {
        return ComposableSingletons$UploadImageBottomSheetKt$2.a((w81)object);
    }
}
