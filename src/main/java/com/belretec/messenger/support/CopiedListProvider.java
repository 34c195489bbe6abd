/*
 * On each create call, copies items into a new ArrayList and returns it wrapped by
 * ViewUtils.wrapList.
 */
package com.belretec.messenger.support;

import java.util.ArrayList;
import java.util.List;

public final class CopiedListProvider implements ValueFactory {
    public List items;

    @Override
    public Object create(CreationContext context) {
        ArrayList arrayList = new ArrayList();
        // If items was never set, addAll throws NullPointerException here.
        arrayList.addAll(this.items);
        return ViewUtils.wrapList(arrayList);
    }
}
