/*
 * Singleton config flag whose getConfigKey returns the performance SDK enabled key.
 */
package com.belretec.messenger.support;

public final class PerfSdkEnabledFlag extends ConfigFlag {
    public static PerfSdkEnabledFlag INSTANCE = new PerfSdkEnabledFlag();

    @Override
    public final String getConfigKey() {
        return "com.google.firebase.perf.SdkEnabled";
    }
}
