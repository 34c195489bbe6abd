/*
 * Turns one single-argument function class into three mappers chosen by kind: kind 0 passes a lazy
 * list scope to a tab composable, kind 1 passes a String to the exposed dropdown, and any other
 * kind passes a content transition scope to the product buy section.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function1;

public final class KolibriMapper implements Function1 {
    public final int kind;

    public KolibriMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return ComposableSingletons$KTabKt$4.a((LazyListScope) value);
            case 1:
                return KSelectKt$ExposedDropdownMenu$2.a((String) value);
            default:
                return ProductBuySectionKt$ProductBuySection$1$2.a((AnimatedContentTransitionScope) value);
        }
    }
}
