/*
 * Passes an IBinder, a type string and an int tag straight to BaseBinderProxy and adds no behavior
 * of its own.
 */
package com.belretec.messenger.support;

import android.os.IBinder;

public final class BinderProxy extends BaseBinderProxy implements BinderInterface {
    public BinderProxy(IBinder binder, String binderType, int tag) {
        super(binder, binderType, tag);
    }
}
