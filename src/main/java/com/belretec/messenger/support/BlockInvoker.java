/*
 * Function1 adapter that binds a callback and a list item and, when invoked, dispatches on type to
 * one of three handlers. Types 0 and 1 treat the argument as a Navigation and route it through the
 * flexible grid or lazy flexible grid navigateFromItem. Every other type unboxes a Boolean and
 * hands it to the product detail screen's handleItemToggle.
 */
package com.belretec.messenger.support;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.app.navigation.model.Navigation;
import no.norsatix.tienda.core.common.ui.model.GenericListItem;
import no.norsatix.tienda.core.ui.block.compose.FlexibleGridBlockDelegateKt;
import no.norsatix.tienda.core.ui.block.compose.LazyFlexibleGridBlockKt;
import no.norsatix.tienda.feature.products.detail.ProductDetailScreenKt;

public final class BlockInvoker implements Function1 {
    public final int type;
    public final Function1 callback;
    public final GenericListItem item;

    public BlockInvoker(int i, Function1 function1, GenericListItem genericListItem) {
        this.type = i;
        this.callback = function1;
        this.item = genericListItem;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.type;
        Function1 function1 = this.callback;
        GenericListItem genericListItem = this.item;
        switch (i) {
            case 0:
                return FlexibleGridBlockDelegateKt.navigateFromItem(function1, genericListItem, (Navigation) obj);
            case 1:
                return LazyFlexibleGridBlockKt.navigateFromItem(function1, genericListItem, (Navigation) obj);
            default:
                // A null or non-Boolean argument fails here with a cast or unboxing exception.
                return ProductDetailScreenKt.handleItemToggle(function1, genericListItem, ((Boolean) obj).booleanValue());
        }
    }
}
