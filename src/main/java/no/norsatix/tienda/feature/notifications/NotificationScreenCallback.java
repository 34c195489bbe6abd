package no.norsatix.tienda.feature.notifications;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NotificationScreenCallback
implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object target;

    public NotificationScreenCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // kind 0 needs target to be a DestinationsNavigator, and any other kind needs a Function1. The cast runs
        // only on invoke, so a mismatch fails late.
        switch (this.kind) {
            default: {
                return NotificationScreenKt$NotificationsScreen$5.a((Function1)this.target);
            }
            case 0: 
                return NotificationScreenKt$NotificationsScreen$3.a((DestinationsNavigator)this.target);
        }
    }
}
