/*
 * Handles navigation clicks from the last order screen. Each instance holds an action callback and
 * a click payload, and invoke passes both, with the Navigation argument, to either the footer
 * handler or the order again card handler. The caller picks the selector and must supply a payload
 * of the matching type.
 */
package no.norsatix.tienda.feature.lastorder.ui;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.app.navigation.model.Navigation;
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi;
import no.norsatix.tienda.feature.lastorder.model.LastOrderUiModel;

public final class LastOrderActionHandler implements Function1 {
    public final int selector;
    public final Function1 onAction;
    /**
     * Must be a BlockButtonUi.ActionButton when the selector is 0 and a
     * LastOrderUiModel.OrderAgain otherwise; the constructor does not check this, so a mismatch
     * surfaces as ClassCastException on invoke.
     */
    public final Object clickAction;

    public LastOrderActionHandler(Function1 function1, Object obj, int i) {
        this.selector = i;
        this.onAction = function1;
        this.clickAction = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                {
                    BlockButtonUi.ActionButton clickAction = (BlockButtonUi.ActionButton) this.clickAction;
                    Navigation navigation = (Navigation) obj;
                    return LastOrderFooterKt$LastOrderFooter$2$1.onClick(this.onAction, clickAction, navigation);
                }
            default:
                {
                    LastOrderUiModel.OrderAgain clickAction = (LastOrderUiModel.OrderAgain) this.clickAction;
                    Navigation navigation = (Navigation) obj;
                    return OrderAgainCardKt$OrderAgainCard$2.onClick(this.onAction, clickAction, navigation);
                }
        }
    }
}
