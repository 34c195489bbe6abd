/*
 * Lets one Function1 type stand in for three SectionHeader content calls, so each caller creates
 * an instance with the selector for the content it wants and passes it where a UiEvent callback is
 * expected.
 */
package no.norsatix.tienda.feature.debug.design.datadisplay;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

/**
 * Dispatches to one of three content builders by selector. The argument must be a UiEvent.
 */
public final class SectionHeaderPreviewProvider implements Function1 {
    public final int selector;

    public SectionHeaderPreviewProvider(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int selector = this.selector;
        // A null argument passes this cast and is handed on as null.
        UiEvent scope = (UiEvent) obj;
        switch (selector) {
            case 0:
                return ComposableSingletons$SectionHeaderScreenKt$1.content(scope);
            case 1:
                return ComposableSingletons$SectionHeaderScreenKt$2.content(scope);
            // Selector 2 and every value outside 0 and 1, such as 5 or -1, reach the third content
            // builder.
            default:
                return ComposableSingletons$SectionHeaderScreenKt$3.content(scope);
        }
    }
}
