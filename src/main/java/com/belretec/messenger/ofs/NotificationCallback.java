/*
 * Adapts a two-argument callback into a one-argument function. Kind 0 treats the argument as a
 * Boolean toggle state and any other kind treats it as a NotificationSlot, and both hand it
 * together with the callback to CellNotificationItemKt.
 */
package com.belretec.messenger.ofs;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.feature.notifications.cell.CellNotificationItemKt;
import no.norsatix.tienda.feature.notifications.model.NotificationSlot;

public final class NotificationCallback implements Function1 {
    public final int kind;
    public final Function2 callback;

    public NotificationCallback(int i, Function2 function2) {
        this.kind = i;
        this.callback = function2;
    }

    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // A null argument throws on unboxing.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                return CellNotificationItemKt.onToggleChanged(this.callback, booleanValue);
            default:
                return CellNotificationItemKt.onSlotSelected(this.callback, (NotificationSlot) obj);
        }
    }
}
