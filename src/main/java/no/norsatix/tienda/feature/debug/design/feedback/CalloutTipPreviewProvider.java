/*
 * Serves eleven content builders through one Function1 type: selectors 0 to 6 map to the seven
 * callout message contents and 7 onward to the four tip contents, each receiving the UiEvent
 * argument and returning its result.
 */
package no.norsatix.tienda.feature.debug.design.feedback;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

public final class CalloutTipPreviewProvider implements Function1 {
    /**
     * Fixed at construction and never validated, so values below 0 or above 9 fall through to the
     * last tip content.
     */
    public final int selector;

    public CalloutTipPreviewProvider(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int selector = this.selector;
        // The cast happens before dispatch, so a non-UiEvent argument fails for every
        // selector.
        UiEvent scope = (UiEvent) obj;
        switch (selector) {
            case 0:
                // Selector n from 0 to 6 maps to calloutMessageContent$(n+1); for example,
                // selector 3 reaches calloutMessageContent$4.
                return CalloutMessageScreenKt$calloutMessageContent$1.content(scope);
            case 1:
                return CalloutMessageScreenKt$calloutMessageContent$2.content(scope);
            case 2:
                return CalloutMessageScreenKt$calloutMessageContent$3.content(scope);
            case 3:
                return CalloutMessageScreenKt$calloutMessageContent$4.content(scope);
            case 4:
                return CalloutMessageScreenKt$calloutMessageContent$5.content(scope);
            case 5:
                return CalloutMessageScreenKt$calloutMessageContent$6.content(scope);
            case 6:
                return CalloutMessageScreenKt$calloutMessageContent$7.content(scope);
            case 7:
                // Tip numbering restarts here: selector 7 reaches tipContent$1, 8 reaches
                // tipContent$2 and 9 reaches tipContent$3.
                return TipScreenKt$tipContent$1.content(scope);
            case 8:
                return TipScreenKt$tipContent$2.content(scope);
            case 9:
                return TipScreenKt$tipContent$3.content(scope);
            // Selector 10, like -1 or 100, reaches tipContent$4.
            default:
                return TipScreenKt$tipContent$4.content(scope);
        }
    }
}
