/*
 * Serves as one single-argument function for two component callbacks chosen by kind: kind 0 pairs
 * the captured value with the argument for a swipe box handler. Any other kind casts the captured
 * value to String and the argument to a semantics receiver for a checkbox row.
 */
package no.norsatix.tienda.core.common.ui.compose.components;

import com.belretec.messenger.support.Y8;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import com.belretec.messenger.support.l11;

import kotlin.jvm.functions.Function1;

public final class ComponentCallback implements Function1 {
    public final int kind;
    public final Object value;

    public ComponentCallback(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return SwipeBoxKt$SwipeBox$2.a((Y8) value, (l11) o);
            default:
                return TiendaCheckBoxRowKt$TiendaCheckBoxRow$1.a((String) value, (SemanticsPropertyReceiver) o);
        }
    }
}
