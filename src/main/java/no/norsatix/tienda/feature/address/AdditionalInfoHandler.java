/*
 * Routes the different input callbacks of one additional-info form to their handlers. Each
 * instance captures an outer callback and the current AdditionalInfoDetail, and the id decides how
 * the argument is cast and which handler receives all three.
 */
package no.norsatix.tienda.feature.address;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.ui.cell.compose.RadioGroup;
import no.norsatix.tienda.feature.address.model.AdditionalInfoDetail;

public final class AdditionalInfoHandler implements Function1 {
    // Selects which lambda body this instance forwards to.
    public final int lambdaId;
    /**
     * Passed to every handler alongside the detail.
     */
    public final Function1 callback;
    /**
     * The detail captured when the instance was built, not a live value read at invoke time.
     */
    public final AdditionalInfoDetail detail;

    public AdditionalInfoHandler(Function1 callback, AdditionalInfoDetail detail, int lambdaId) {
        this.lambdaId = lambdaId;
        this.callback = callback;
        this.detail = detail;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 to 2 take an Integer, a type String and a URL String. Every other id takes a
        // RadioGroup.Item.
        switch (this.lambdaId) {
            case 0:
                // Unboxing a null argument throws NullPointerException before the handler runs.
                int intValue = ((Integer) obj).intValue();
                return AdditionalInfoKt$AdditionalInfo$1$3.onIndexSelected(this.callback, this.detail, intValue);
            case 1:
                String type = (String) obj;
                return AdditionalInfoKt$AdditionalInfo$1$3.onTypeChanged(this.callback, this.detail, type);
            case 2:
                String url = (String) obj;
                return AdditionalInfoKt$AdditionalInfo$1$3.onUrlChanged(this.callback, this.detail, url);
            default:
                RadioGroup.Item item = (RadioGroup.Item) obj;
                return AdditionalInfoKt$AdditionalInfo$1$3.onItemSelected(this.callback, this.detail, item);
        }
    }
}
