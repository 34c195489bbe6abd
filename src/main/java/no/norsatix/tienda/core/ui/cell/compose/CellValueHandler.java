/*
 * Handles one value for a cell, with both the stored target and the argument typed by mode. Modes
 * 0 and 1 unbox a Boolean for a Function1 callback or an Attributes holder, and any other mode
 * draws a background from a ResourceHelper and a BackgroundScope.
 */
package no.norsatix.tienda.core.ui.cell.compose;

import com.belretec.messenger.support.BackgroundScope;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.helper.ResourceHelper;

public final class CellValueHandler implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int mode;
    /**
     * Cast at each call to the type its mode needs, so the constructor must pair a mode with a
     * matching object.
     */
    public final Object target;

    public CellValueHandler(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                return CellRadioGroupKt$ToggleItem$1$2$1.onToggleChanged((Function1) this.target, booleanValue);
            case 1:
                boolean checked = ((Boolean) obj).booleanValue();
                return ProductRowViewKt.onCheckBoxChanged((Attributes) this.target, checked);
            default:
                return ProductRowViewKt$Background$3.drawBackground((ResourceHelper) this.target, (BackgroundScope) obj);
        }
    }
}
