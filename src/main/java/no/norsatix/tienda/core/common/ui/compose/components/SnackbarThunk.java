/*
 * Wraps one captured object as a no-argument function: kinds 0 and 1 cast it to Function0 for two
 * search bar handlers, and any other kind passes it to a snackbar handler.
 */
package no.norsatix.tienda.core.common.ui.compose.components;

import com.belretec.messenger.support.we2;

import kotlin.jvm.functions.Function0;

public final class SnackbarThunk implements Function0 {
    public final int kind;
    public final Object onAction;

    public SnackbarThunk(Object onAction, int kind) {
        this.kind = kind;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke() {
        // kind and the runtime type of onAction must agree, since the branches cast it to
        // different types.
        switch (kind) {
            case 0:
                return TiendaSearchBarKt$TiendaSearchBar$6$4.a((Function0) onAction);
            case 1:
                return TiendaSearchBarKt$TiendaSearchBar$6$5.c((Function0) onAction);
            default:
                return TiendaDeletedSnackbarKt$TiendaSnackBar$1.a((we2) onAction);
        }
    }
}
