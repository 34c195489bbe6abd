/*
 * Chooses between two no-argument callbacks on the same class by its selector and returns the
 * chosen callback's result.
 */
package no.norsatix.tienda.feature.debug.design.tiles;

import kotlin.jvm.functions.Function0;

public final class RecipeTilePreviewAction implements Function0 {
    public final int selector;

    public RecipeTilePreviewAction(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return RecipeTileScreenKt$RecipeTileScreen$2$1$3$1.noOpCallbackFirst();
            // Every selector other than 0, negatives included, calls noOpCallbackSecond.
            default:
                return RecipeTileScreenKt$RecipeTileScreen$2$1$3$1.noOpCallbackSecond();
        }
    }
}
