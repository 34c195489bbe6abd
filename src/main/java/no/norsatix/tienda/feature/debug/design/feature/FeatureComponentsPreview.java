package no.norsatix.tienda.feature.debug.design.feature;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

/**
 * The argument must be a UiEvent, otherwise the cast throws ClassCastException.
 */
public final class FeatureComponentsPreview implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ComposableSingletons$FeatureComponentsScreenKt$2.content((UiEvent) obj);
    }
}
