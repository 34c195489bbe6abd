package no.norsatix.tienda.feature.orderDetails.bottomsheet;

import androidx.compose.material3.SheetState;
import kotlinx.coroutines.CoroutineScope;
import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

public final class OrderDetailsBottomSheetCallback
implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final CoroutineScope scope;
    public final Function1 callback;
    public final SheetState state;

    public OrderDetailsBottomSheetCallback(CoroutineScope scope, Function1 callback, SheetState state, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke(Object object) {
        // One class serves two bottom sheets. Kind 0 runs the options sheet body and any other
        // value the weight reservation one. Both take scope, callback, state and the argument cast
        // to UiEvent, in that order.
        switch (this.kind) {
            default: {
                return OrderDetailsWeightReservationBottomSheetKt$OrderDetailsWeightReservationBottomSheet$2.a(this.scope, this.callback, this.state, (UiEvent)object);
            }
            case 0: 
                return OrderDetailsOptionsBottomSheetKt$OrderDetailsOptionsBottomSheet$2.a(this.scope, this.callback, this.state, (UiEvent)object);
        }
    }
}
