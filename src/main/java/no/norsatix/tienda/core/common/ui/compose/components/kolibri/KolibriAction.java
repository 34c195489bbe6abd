/*
 * Packs a callback and an item into a no-argument function for five Kolibri components chosen by
 * kind: callout, checkbox, chip, exposed dropdown and tip. invoke casts both captured objects to
 * the types that kind needs and returns the result of that component's handler.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri;

import androidx.compose.runtime.MutableState;
import com.belretec.messenger.support.Zu0;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.ui.model.alert.AlertItem;
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi;
import no.norsatix.tienda.feature.recipe.model.ChipUiItem;

public final class KolibriAction implements Function0 {
    public final int kind;
    public final Object onAction;
    public final Object item;

    public KolibriAction(Object onAction, int kind, Object item) {
        this.kind = kind;
        this.onAction = onAction;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return KCallOutKt$KCallOut$2.a((Function1) this.onAction, (AlertItem) item);
            case 1:
                {
                    Function1 onAction = (Function1) this.onAction;
                    // The checkbox handler takes the state first and the callback second, the
                    // reverse of the other branches.
                    return KCheckBoxKt$KCheckBox$1.a((MutableState) item, onAction);
                }
            case 2:
                return KChipKt$KChip$1.a((Function1) this.onAction, (ChipUiItem) item);
            case 3:
                return KSelectKt$ExposedDropdownMenu$2.c((Zu0) this.onAction, (MutableState) item);
            // Every kind other than 0 to 3, negatives included, takes the tip branch.
            default:
                return KTipKt$KTip$2.c((Function1) this.onAction, (BlockItemUi.TipItemUi) item);
        }
    }
}
