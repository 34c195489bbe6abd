package no.norsatix.tienda.feature.shoplist;

import com.belretec.messenger.support.F70;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 navigates back from the list screen, and any other value runs the modify-screen action
 * with the same target.
 */
public final class ShopListScreenAction implements Function0 {
    public final int kind;
    public final F70 target;

    public ShopListScreenAction(F70 target, int kind) {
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
