/*
 * Kotlin property reference bound to a receiver, whose get chooses its result by the mode passed
 * as the last constructor argument. Mode 3 returns the receiver's simple class name, and every
 * other mode reads the receiver as a Compose State.
 */
package com.belretec.messenger.support;
import androidx.compose.runtime.State;
import kotlin.jvm.internal.PropertyReference0Impl;

public final class ReflectedValue extends PropertyReference0Impl {
    public final int $arity;

    public ReflectedValue(int i, Object obj, Class cls, String str, String str2, int i2) {
        // The first int goes to the superclass as its flags and the last becomes the mode, and in
        // any mode but 3 a receiver that is not a State fails with ClassCastException.
        super(obj, cls, str, str2, i);
        this.$arity = i2;
    }

    @Override
    public final Object get() {
        int i = this.$arity;
        switch (i) {
            case 0:
                return ((State) this.receiver).getValue();
            case 1:
                return ((State) this.receiver).getValue();
            case 2:
                return ((State) this.receiver).getValue();
            case 3:
                return this.receiver.getClass().getSimpleName();
            default:
                return ((State) this.receiver).getValue();
        }
    }
}
