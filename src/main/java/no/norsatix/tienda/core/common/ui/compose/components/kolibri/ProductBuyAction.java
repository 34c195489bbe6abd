/*
 * Binds a count, a click callback, a product item and a mutable int state into a no-argument
 * function for the product buy section. Kind 0 calls one handler and every other kind calls
 * another, each with the same four values in the same order.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.ui.model.product.ProductListItem;

public final class ProductBuyAction implements Function0 {
    public final int kind;
    /**
     * Fixed when the action is built, unlike state, whose value can change between construction
     * and invoke.
     */
    public final int count;
    public final Function1 onClick;
    public final ProductListItem item;
    public final MutableIntState state;

    public ProductBuyAction(int count, Function1 onClick, ProductListItem item, MutableIntState state, int kind) {
        this.kind = kind;
        this.count = count;
        this.onClick = onClick;
        this.item = item;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    ProductListItem item = this.item;
                    MutableIntState state = this.state;
                    return ProductBuySectionKt$ProductBuySection$1$2.c(count, onClick, item, state);
                }
            default:
                {
                    ProductListItem item = this.item;
                    MutableIntState state = this.state;
                    return ProductBuySectionKt$ProductBuySection$1$3.a(count, onClick, item, state);
                }
        }
    }
}
