package no.norsatix.tienda.feature.recurringSlotReservation.components;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

/**
 * One-argument callback whose argument must be a UiEvent. Kind 0 selects the flow view and any other
 * kind selects the slot card.
 */
public final class SlotCardMapper implements Function1 {
    public final int kind;

    public SlotCardMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1) {
        // The cast happens before the switch, so a wrong argument type fails for every kind.
        UiEvent scope = (UiEvent) p1;
        switch (this.kind) {
            case 0:
                return FlowViewKt$FlowView$2.configure(scope);
            default:
                return SlotCardKt$SlotCard$3.configure(scope);
        }
    }
}
