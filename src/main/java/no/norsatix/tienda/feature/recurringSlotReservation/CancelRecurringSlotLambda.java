/*
 * One Function1 type serves two screens. The first constructor builds the
 * cancel-recurring-delivery sheet content from a navigator, a view model and a flag, and it takes
 * a UiEvent. The second builds the recurring slot picker list from a UI model, a flag and a
 * callback, and it takes a LazyListScope. The index is set only by the constructors, so the stored
 * fields always match the casts in invoke.
 */
package no.norsatix.tienda.feature.recurringSlotReservation;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;
import androidx.compose.foundation.lazy.LazyListScope;
import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

public final class CancelRecurringSlotLambda implements Function1 {
    // Selects which lambda body this instance dispatches to.
    public final int index;
    public final Object payload;
    public final Object callback;
    /**
     * The same boolean reaches both handlers unchanged; this class never reads it.
     */
    public final boolean enabled;

    /**
     * This constructor fixes index 0: payload holds the DestinationsNavigator and callback holds the view model.
     */
    public CancelRecurringSlotLambda(DestinationsNavigator actionHost, CancelRecurringDeliveryViewModel cancelRecurringDeliveryViewModel, boolean z) {
        this.index = 0;
        this.payload = actionHost;
        this.callback = cancelRecurringDeliveryViewModel;
        this.enabled = z;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return CancelRecurringDeliveryBottomSheetKt$CancelRecurringDeliveryBottomSheet$1.sheetContent((DestinationsNavigator) this.payload, (CancelRecurringDeliveryViewModel) this.callback, this.enabled, (UiEvent) obj);
            default:
                return RecurringSlotPickerScreenKt$RecurringSlotPickerScreen$3.slotListContent((RecurringSlotPickerUiModel) this.payload, this.enabled, (Function1) this.callback, (LazyListScope) obj);
        }
    }

    /**
     * This constructor fixes index 1: payload holds the slot picker UI model and callback holds
     * the Function1 passed on to slotListContent.
     */
    public CancelRecurringSlotLambda(RecurringSlotPickerUiModel recurringSlotPickerUiModel, boolean z, Function1 function1) {
        this.index = 1;
        this.payload = recurringSlotPickerUiModel;
        this.enabled = z;
        this.callback = function1;
    }
}
