/*
 * Routes a selected option string to one of two select callbacks, each paired with the
 * MutableState captured at construction.
 */
package no.norsatix.tienda.feature.debug.design.forms;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class SelectOptionAction implements Function1 {
    public final int selector;
    public final MutableState onSelect;

    public SelectOptionAction(MutableState mutableValue, int i) {
        this.selector = i;
        this.onSelect = mutableValue;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                // The argument is cast to String inside each branch, so a non-String value throws
                // ClassCastException there while null passes through.
                return SelectScreenKt$selectContent$1.onSelect(this.onSelect, (String) obj);
            // Any selector other than 0 uses the second callback.
            default:
                return SelectScreenKt$selectContent$2.onSelect(this.onSelect, (String) obj);
        }
    }
}
