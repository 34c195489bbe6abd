package com.belretec.messenger.support;

public abstract class DispatcherHolder {
    /**
     * One shared value for all callers, built through LazyValues.of.
     */
    public static final LazyValue dispatcher = LazyValues.of(DispatcherProvider.INSTANCE);
}
