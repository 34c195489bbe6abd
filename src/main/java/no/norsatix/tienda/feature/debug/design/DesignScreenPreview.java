package no.norsatix.tienda.feature.debug.design;

import com.belretec.messenger.support.PreviewScope;

import kotlin.jvm.functions.Function1;

/**
 * Casts its argument to PreviewScope, so any other type throws ClassCastException.
 */
public final class DesignScreenPreview implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ComposableSingletons$DesignScreenKt$2.content((PreviewScope) obj);
    }
}
