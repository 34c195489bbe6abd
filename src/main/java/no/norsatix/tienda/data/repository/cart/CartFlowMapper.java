/*
 * Serves two steps of a cart data flow, with the target typed by mode: mode 0 holds a
 * CartDataSource and handles a NetworkResponse.Failure, any other mode holds a String and maps a
 * CartGroupType with it. The target is cast on each call, so a mismatched pair fails only at
 * invoke.
 */
package no.norsatix.tienda.data.repository.cart;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.api.base.NetworkResponse;
import no.norsatix.tienda.api.model.cart.CartGroupType;

public final class CartFlowMapper implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int mode;
    public final Object target;

    public CartFlowMapper(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return CartDataSource$cloudFlow$1.handleFailure((CartDataSource) this.target, (NetworkResponse.Failure) obj);
            default:
                return CartDataSource$cloudFlow$1.mapGroupType((String) this.target, (CartGroupType) obj);
        }
    }
}
