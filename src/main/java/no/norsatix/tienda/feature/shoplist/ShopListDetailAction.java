/*
 * Zero-argument callback that carries a target and two extra values and forwards all three, after
 * casting, to one of two static handlers chosen by kind. Kind 0 casts them to a navigator, a
 * ShopListParam and a ShopListDetailViewModel, and any other kind casts them to a
 * ShopModifyViewModel and two MutableState objects.
 */
package no.norsatix.tienda.feature.shoplist;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import no.norsatix.tienda.app.navigation.model.ShopListParam;
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListDetailViewModel;
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopModifyViewModel;

public final class ShopListDetailAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object extra2;

    public ShopListDetailAction(Object target, Object extra, Object extra2, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.extra2 = extra2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ShopListParam shopListParam = (ShopListParam) this.extra;
                ShopListDetailViewModel shopListDetailViewModel = (ShopListDetailViewModel) this.extra2;
                return ShoplistDetailScreenKt$ShopListDetailScreen$4$1$2.onAction((DestinationsNavigator) this.target, shopListParam, shopListDetailViewModel);
            default:
                // The two states are passed in field order, extra then extra2, so swapping them at
                // construction swaps the arguments the handler receives.
                MutableState firstState = (MutableState) this.extra;
                MutableState secondState = (MutableState) this.extra2;
                return ShoplistModifyScreenKt$ShopListModifyScreen$4$1$1$1$3.onAction((ShopModifyViewModel) this.target, firstState, secondState);
        }
    }
}
