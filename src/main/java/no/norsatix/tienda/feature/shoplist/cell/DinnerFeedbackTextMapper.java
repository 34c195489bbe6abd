/*
 * Stateless callback casting its one argument to String for a static text-change handler.
 */
package no.norsatix.tienda.feature.shoplist.cell;

import kotlin.jvm.functions.Function1;

public final class DinnerFeedbackTextMapper implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return ComposableSingletons$DinnerFeedbackBottomSheetKt$2.onTextChange((String) p1);
    }
}
