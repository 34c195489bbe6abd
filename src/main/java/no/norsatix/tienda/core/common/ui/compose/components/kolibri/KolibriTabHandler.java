/*
 * Gives tab and tip components a single-argument callback that pairs the incoming value with a
 * captured selection callback and state. Kinds 0 and 1 expect an Integer tab index and read state
 * as a MutableIntState. Kind 2, set by the second constructor, expects a UiEvent and reads state
 * as a tip item.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri;

import androidx.compose.runtime.MutableIntState;
import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi;

public final class KolibriTabHandler implements Function1 {
    public final int kind;
    /**
     * Typed as Object because the first constructor stores a MutableIntState and the second a tip
     * item; kind tells invoke which cast applies.
     */
    public final Object state;
    public final Function1 onSelect;

    public KolibriTabHandler(int kind, Function1 onSelect, MutableIntState state) {
        this.kind = kind;
        this.state = state;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                {
                    // Unboxing the Integer means a null value throws NullPointerException.
                    int intValue = (Integer) value;
                    MutableIntState state = (MutableIntState) this.state;
                    return KTabKt$KTab$2.a(intValue, onSelect, state);
                }
            case 1:
                {
                    int intValue = (Integer) value;
                    MutableIntState state = (MutableIntState) this.state;
                    return KTabKt$KTab$3$1.a(intValue, onSelect, state);
                }
            default:
                {
                    BlockItemUi.TipItemUi state = (BlockItemUi.TipItemUi) this.state;
                    UiEvent preview = (UiEvent) value;
                    return KTipKt$KTip$2.a(onSelect, state, preview);
                }
        }
    }

    /**
     * Always uses kind 2, so state is a tip item and invoke expects a UiEvent preview.
     */
    public KolibriTabHandler(Function1 onSelect, BlockItemUi.TipItemUi state) {
        kind = 2;
        this.onSelect = onSelect;
        this.state = state;
    }
}
