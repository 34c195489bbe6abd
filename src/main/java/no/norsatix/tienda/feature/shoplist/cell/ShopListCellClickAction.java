/*
 * Zero-argument callback that stores three untyped values and, when invoked, casts them by kind
 * and forwards them to a static handler. Kinds 0 and 1 share one argument shape, a Function1, a
 * ShopList and a SwipeBoxAction, and differ only in calling the edit or the delete action; any
 * other kind passes a CoroutineScope, a SheetState and a Function0.
 */
package no.norsatix.tienda.feature.shoplist.cell;

import androidx.compose.material3.SheetState;
import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.common.ui.compose.components.SwipeBoxAction;
import no.norsatix.tienda.core.ui.model.product.ShopList;

public final class ShopListCellClickAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object extra2;

    public ShopListCellClickAction(Object target, Object extra, Object extra2, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.extra2 = extra2;
    }

    @Override
    public final Object invoke() {
        // Because kinds 0 and 1 take identical arguments, building with the wrong one of the two
        // runs the other action without any cast error.
        switch (this.kind) {
            case 0:
                ShopList shopList = (ShopList) this.extra;
                SwipeBoxAction swipeBoxAction = (SwipeBoxAction) this.extra2;
                return CellShopListItemKt$CellShopList$2$1.editListAction((Function1) this.target, shopList, swipeBoxAction);
            case 1:
                ShopList shopList2 = (ShopList) this.extra;
                SwipeBoxAction swipeBoxAction2 = (SwipeBoxAction) this.extra2;
                return CellShopListItemKt$CellShopList$2$1.deleteListAction((Function1) this.target, shopList2, swipeBoxAction2);
            default:
                SheetState sheet = (SheetState) this.extra;
                Function0 function0 = (Function0) this.extra2;
                return DinnerFeedbackBottomSheetKt$DinnerFeedbackBottomSheet$2.onAction((CoroutineScope) this.target, sheet, function0);
        }
    }
}
