package no.norsatix.tienda.feature.debug.design.feature;

import com.belretec.messenger.support.PreviewScope;

import kotlin.jvm.functions.Function1;

/**
 * The argument must be a PreviewScope, otherwise the cast throws ClassCastException.
 */
public final class FeatureComponentsPreview implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ComposableSingletons$FeatureComponentsScreenKt$2.content((PreviewScope) obj);
    }
}
