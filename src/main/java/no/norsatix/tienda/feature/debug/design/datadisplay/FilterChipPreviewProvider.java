/*
 * Adapts a Function0 to one of four FilterChip callbacks chosen by the int given at construction,
 * and invoke returns whatever the chosen emptyClick returns.
 */
package no.norsatix.tienda.feature.debug.design.datadisplay;

import kotlin.jvm.functions.Function0;

public final class FilterChipPreviewProvider implements Function0 {
    /**
     * Fixed at construction and never range-checked; 0, 1 and 2 pick the first three callbacks.
     */
    public final int selector;

    public FilterChipPreviewProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ComposableSingletons$FilterChipScreenKt$1.emptyClick();
            case 1:
                return ComposableSingletons$FilterChipScreenKt$2.emptyClick();
            case 2:
                return ComposableSingletons$FilterChipScreenKt$3.emptyClick();
            // Every other value, such as 3, 7 or -1, lands here, so an out-of-range selector never
            // throws.
            default:
                return ComposableSingletons$FilterChipScreenKt$4.emptyClick();
        }
    }
}
