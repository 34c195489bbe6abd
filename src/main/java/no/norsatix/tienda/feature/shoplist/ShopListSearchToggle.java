/*
 * Two-argument callback that receives a String and a Boolean and hands both, with its stored
 * target, to one of three static value-change handlers picked by kind. Kinds 0 and 1 treat the
 * target as a MutableState, and any other kind treats it as a ShopListSearchViewModel.
 */
package no.norsatix.tienda.feature.shoplist;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListSearchViewModel;

public final class ShopListSearchToggle implements Function2 {
    public final int kind;
    public final Object target;

    public ShopListSearchToggle(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        String str = (String) p1;
        // A null second argument makes this unboxing throw NullPointerException before any branch
        // runs.
        boolean booleanValue = ((Boolean) p2).booleanValue();
        switch (this.kind) {
            case 0:
                return ShoplistModifyScreenKt$ShopListModifyScreen$4$1$1$1$1.onValueChange((MutableState) this.target, str, booleanValue);
            case 1:
                return ShoplistModifyScreenKt$ShopListModifyScreen$4$1$1$1$2.onValueChange((MutableState) this.target, str, booleanValue);
            default:
                return ShopListSearchScreenKt$ShopListSearchScreen$5.onValueChange((ShopListSearchViewModel) this.target, str, booleanValue);
        }
    }
}
