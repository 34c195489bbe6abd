/*
 * A no-argument action for the dinner name screens that hands the stored change callback to one of
 * two handlers, chosen by index.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DinnerNameActionLambda implements Function0 {
    // Selects which lambda body this instance dispatches to.
    public final int index;
    public final Function1 onChange;
    /**
     * For index 0 this must be a String, passed to onChipClicked. For any other index it must be a
     * MutableState, passed to submitInput. It is cast only when invoke runs, so a mismatch only
     * fails at that point.
     */
    public final Object value;

    public DinnerNameActionLambda(Function1 function1, Object obj, int i) {
        this.index = i;
        this.onChange = function1;
        this.value = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return DinnerNameChipsKt$DinnerNameChips$1.onChipClicked((String) this.value, this.onChange);
            default:
                return DinnerNameScreenKt$DinnerNameContent$2.submitInput((MutableState) this.value, this.onChange);
        }
    }
}
