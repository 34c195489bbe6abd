package no.norsatix.tienda.app;

import com.belretec.messenger.support.EH1;
import com.belretec.messenger.support.xj1;

import kotlin.jvm.functions.Function1;

public final class DispatchFunction implements Function1 {
    public final int kind;

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // kind picks the target. Any kind other than 0, 1 or 2 goes to the navigation handler. The
        // argument is cast unchecked, so a wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                return MainActivity$onCreate$1.a((xj1) value);
            case 1:
                return MainActivity$onCreate$1$5$1$1.c((Integer) value);
            case 2:
                return MainActivity$onCreate$1$5$1$1.a((Integer) value);
            default:
                return MainActivity$subscribeToAppEventsNavigation$2.a((EH1) value);
        }
    }
}
