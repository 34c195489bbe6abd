/*
 * Packs a callback and a state object into a no-argument function whose behaviour is fixed by
 * kind; invoke casts both to the types that kind needs and passes them to an alert dialog or
 * search bar handler.
 */
package no.norsatix.tienda.core.common.ui.compose.components;

import androidx.compose.runtime.MutableState;
import com.belretec.messenger.support.uy0;
import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeThunk implements Function0 {
    public final int kind;
    public final uy0 onAction;
    public final Object state;

    public ComposeThunk(uy0 onAction, Object state, int kind) {
        this.kind = kind;
        this.onAction = onAction;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // onAction is cast to Function1 for kinds 0 and 1 and to Function2 otherwise, so the
        // constructor argument must implement the interface that matches kind.
        switch (kind) {
            case 0:
                return TiendaAlertDialogKt$TiendaAlertDialog$2.a((Function1) onAction, (TiendaAlertDialogModel) state);
            case 1:
                return TiendaAlertDialogKt$TiendaAlertDialog$3$1.a((Function1) onAction, (UiEvent) state);
            default:
                return TiendaSearchBarKt$TiendaSearchBar$6$5.a((Function2) onAction, (MutableState) state);
        }
    }
}
