/*
 * Captures a shop-list title row's text, label, count and flags. When invoked with a Composer and
 * a boxed changed int, it calls renderListTitleRow with text, label, count and flags in that
 * order.
 */
package com.belretec.messenger.support;

import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.feature.shoplist.cell.CellShopListItemKt;

public final class ShopListItemLambda implements Function2 {

    public final String text;

    public final int label;

    public final int count;

    public final int flags;

    /**
     * The parameter order differs from the call order: text is the last parameter here but the
     * first argument passed to the row.
     */
    public ShopListItemLambda(int label, int count, int flags, String text) {
        this.text = text;
        this.label = label;
        this.count = count;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        return CellShopListItemKt.renderListTitleRow(this.text, this.label, this.count, this.flags, composer, changed);
    }
}
