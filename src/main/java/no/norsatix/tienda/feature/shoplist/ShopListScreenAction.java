/*
 * Zero-argument callback holding a navigator whose kind chooses between two static handlers: kind
 * 0 calls navigateBack and every other kind calls the modify screen's onAction, each receiving the
 * same navigator and returning its result.
 */
package no.norsatix.tienda.feature.shoplist;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import kotlin.jvm.functions.Function0;

public final class ShopListScreenAction implements Function0 {
    public final int kind;
    public final DestinationsNavigator target;

    public ShopListScreenAction(DestinationsNavigator target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ShopListScreenKt$ShopListScreen$8.navigateBack(this.target);
            default:
                return ShoplistModifyScreenKt$ShopListModifyScreen$3.onAction(this.target);
        }
    }
}
