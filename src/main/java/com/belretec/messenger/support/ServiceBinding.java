/*
 * Immutable pair of a ComponentName and an IBinder, stored exactly as given, with no null checks.
 */
package com.belretec.messenger.support;

import android.content.ComponentName;
import android.os.IBinder;

public final class ServiceBinding {
    public final IBinder binder;
    public final ComponentName name;

    public ServiceBinding(ComponentName componentName, IBinder iBinder) {
        this.name = componentName;
        this.binder = iBinder;
    }
}
