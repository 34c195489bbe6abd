/*
 * Routes one Kotlin single-argument function class to four different callbacks, picked by the kind
 * code fixed at construction; each call casts the argument to the type that kind expects and
 * returns that callback's result.
 */
package no.norsatix.tienda.app;

import androidx.compose.material.ModalBottomSheetValue;
import androidx.navigation.PopUpToBuilder;

import kotlin.jvm.functions.Function1;

public final class DispatchFunction implements Function1 {
    public final int kind;

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // Only 0, 1 and 2 have their own branches; every other kind, negatives included, falls to
        // the default and casts the argument to PopUpToBuilder.
        switch (kind) {
            case 0:
                return MainActivity$onCreate$1.confirmSheetValueChange((ModalBottomSheetValue) value);
            case 1:
                return MainActivity$onCreate$1$5$1$1.enterOffset((Integer) value);
            case 2:
                return MainActivity$onCreate$1$5$1$1.exitOffset((Integer) value);
            default:
                return MainActivity$subscribeToAppEventsNavigation$2.a((PopUpToBuilder) value);
        }
    }
}
