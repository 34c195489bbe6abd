/*
 * Zero-argument callback that stores two untyped values and, when invoked, casts both to the types
 * its kind demands and forwards them to one of two static handlers, returning that handler's
 * result.
 */
package no.norsatix.tienda.feature.shoplist;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.app.navigation.model.ShopListParam;
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListAddToViewModel;

public final class ShopListAddToAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ShopListAddToAction(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0, for example 1 or 7, takes the default branch, and a mismatched
        // pair is detected only here, as a ClassCastException.
        switch (this.kind) {
            case 0:
                // Kind 0 expects a DestinationsNavigator and a ShopListAddToViewModel, and any other kind expects a
                // Function1 and a ShopListParam.
                return ShoplistAddToScreenKt$ShoplistAddToScreen$4$1$2.onAction((DestinationsNavigator) this.target, (ShopListAddToViewModel) this.extra);
            default:
                return ShoplistProductDetailScreenKt$ShoplistProductDetailScreen$4.onListClick((Function1) this.target, (ShopListParam) this.extra);
        }
    }
}
