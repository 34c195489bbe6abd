/*
 * Stateless zero-argument callback that calls one static onAction handler and returns its result.
 */
package no.norsatix.tienda.feature.shoplist.cell;

import kotlin.jvm.functions.Function0;

public final class DinnerFeedbackSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ComposableSingletons$DinnerFeedbackBottomSheetKt$2.onAction();
    }
}
