/*
 * Maps a Long id to either its list key (index 0) or its content type (any other index) through
 * DinnerNameChipsKt$DinnerNameChips$1$1$1$1.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui;

import kotlin.jvm.functions.Function1;

public final class DinnerNameLongLambda implements Function1 {
    // Selects which lambda body this instance dispatches to.
    public final int index;

    public DinnerNameLongLambda(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.index;
        // The cast happens before the switch, so a non-Long argument fails for both indexes.
        Long value = (Long) obj;
        switch (i) {
            case 0:
                return DinnerNameChipsKt$DinnerNameChips$1$1$1$1.keyForId(value);
            default:
                return DinnerNameChipsKt$DinnerNameChips$1$1$1$1.contentTypeForId(value);
        }
    }
}
