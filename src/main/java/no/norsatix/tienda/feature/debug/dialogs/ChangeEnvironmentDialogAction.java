/*
 * Gives the backend and version change dialogs one confirm handler type: invoke takes a String and
 * a Boolean and passes both, with the captured MutableState, to the dialog chosen by the selector.
 */
package no.norsatix.tienda.feature.debug.dialogs;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

public final class ChangeEnvironmentDialogAction implements Function2 {
    public final int selector;
    public final MutableState onConfirm;

    public ChangeEnvironmentDialogAction(MutableState mutableValue, int i) {
        this.selector = i;
        this.onConfirm = mutableValue;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.selector;
        String str = (String) obj;
        // Unboxing happens here, before the switch, so a null second argument throws
        // NullPointerException for either selector.
        boolean booleanValue = (Boolean) obj2;
        switch (i) {
            case 0:
                return ChangeBackendDialogKt$ChangeBackendDialog$2$1.onConfirm(this.onConfirm, str, booleanValue);
            // Any selector except 0 confirms through the version dialog.
            default:
                return ChangeVersionDialogKt$ChangeVersionDialog$2.onConfirm(this.onConfirm, str, booleanValue);
        }
    }
}
