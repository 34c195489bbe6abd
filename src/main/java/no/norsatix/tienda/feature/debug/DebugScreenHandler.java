package no.norsatix.tienda.feature.debug;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

/**
 * Holds no state and forwards a UiEvent to showPreview; other argument types throw ClassCastException.
 */
public final class DebugScreenHandler implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ComposableSingletons$DebugScreenKt$2.showPreview((UiEvent) obj);
    }
}
