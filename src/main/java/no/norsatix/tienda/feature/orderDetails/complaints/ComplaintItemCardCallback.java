/*
 * Turns a String callback into a call on one of two ComplaintItemCard lambda bodies. Both bodies
 * get the bound ComplaintItemUiModel, the Function1 and the string.
 */
package no.norsatix.tienda.feature.orderDetails.complaints;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.feature.orderDetails.model.ComplaintItemUiModel;

public final class ComplaintItemCardCallback
implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final ComplaintItemUiModel item;
    public final Function1 callback;

    public ComplaintItemCardCallback(ComplaintItemUiModel item, Function1 callback, int kind) {
        this.kind = kind;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        // Both branches call the same holder class: kind 0 uses c and any other kind uses a. A
        // non-String argument fails at the cast.
        switch (this.kind) {
            default: {
                return ComplaintItemCardKt$ComplaintItemCard$1.a(this.item, this.callback, (String)object);
            }
            case 0: 
                return ComplaintItemCardKt$ComplaintItemCard$1.c(this.item, this.callback, (String)object);
        }
    }
}
