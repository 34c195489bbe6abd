/*
 * Zero-argument callback that holds one untyped target and, on each call, casts it to the type the
 * chosen branch needs and forwards it to that branch's static handler. Kinds 0, 1 and 2 each
 * select one handler, and any other kind falls to the last one.
 */
package no.norsatix.tienda.feature.shoplist;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListViewModel;
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopModifyViewModel;

public final class ShopListActionThunk implements Function0 {
    public final int kind;
    public final Object target;

    public ShopListActionThunk(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // A target of the wrong type for its kind throws ClassCastException only when invoked, not
        // when constructed.
        switch (this.kind) {
            case 0:
                return ListToDinnerImporterScreenKt$SuccessNonEmptyState$1$4.onClick((Function1) this.target);
            case 1:
                return ShopListScreenKt$ShopListScreen$10.refreshList((ShopListViewModel) this.target);
            case 2:
                return ShoplistModifyScreenKt$ShopListModifyScreen$4$1$1$1$4.onClick((ShopModifyViewModel) this.target);
            default:
                return ShoplistProductDetailScreenKt$ShoplistProductDetailScreen$4.onClick((Function0) this.target);
        }
    }
}
