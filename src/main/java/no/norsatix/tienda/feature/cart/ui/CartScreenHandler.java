package no.norsatix.tienda.feature.cart.ui;



import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.ui.model.product.ProductListItem;
import no.norsatix.tienda.feature.cart.CartViewModel;

public final class CartScreenHandler implements Function1 {
    // Selects which lambda body this instance forwards to.
    public final int lambdaId;
    public final CartViewModel cartViewModel;

    public CartScreenHandler(CartViewModel cartViewModel, int lambdaId) {
        this.lambdaId = lambdaId;
        this.cartViewModel = cartViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Id 0 handles a brand click on a ProductListItem, and every other id routes a CartTopBarEvent top-bar
        // event to the same view model.
        switch (this.lambdaId) {
            case 0:
                CartScreenKt.onBrandClicked(this.cartViewModel, (ProductListItem) obj);
                return Unit.INSTANCE;
            default:
                return CartTopBarKt$CartTopBar$3.onTopBarEvent(this.cartViewModel, (CartTopBarEvent) obj);
        }
    }
}
