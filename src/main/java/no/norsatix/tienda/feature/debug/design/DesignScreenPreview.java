package no.norsatix.tienda.feature.debug.design;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

/**
 * Casts its argument to UiEvent, so any other type throws ClassCastException.
 */
public final class DesignScreenPreview implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ComposableSingletons$DesignScreenKt$2.content((UiEvent) obj);
    }
}
