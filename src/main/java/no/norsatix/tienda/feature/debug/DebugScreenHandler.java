package no.norsatix.tienda.feature.debug;

import com.belretec.messenger.support.w81;

import kotlin.jvm.functions.Function1;

/**
 * Holds no state and forwards a w81 to showPreview; other argument types throw ClassCastException.
 */
public final class DebugScreenHandler implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ComposableSingletons$DebugScreenKt$2.showPreview((w81) obj);
    }
}
