package com.belretec.messenger.support;

import java.util.Arrays;

public final class ConfigOptions implements ClientOptions {
    public static final ConfigOptions DEFAULT;
    public final boolean enabled;
    public final String name;

    static {
        ConfigOptionsBuilder b = new ConfigOptionsBuilder();
        DEFAULT = new ConfigOptions(b);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConfigOptions)) {
            return false;
        }
        ConfigOptions configOptions = (ConfigOptions) obj;
        configOptions.getClass();
        return ScreenLayoutKt.areEqual(null, null) && this.enabled == configOptions.enabled && ScreenLayoutKt.areEqual(this.name, configOptions.name);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{null, Boolean.valueOf(this.enabled), this.name});
    }

    public ConfigOptions(ConfigOptionsBuilder builder) {
        this.enabled = builder.enabled;
        this.name = builder.name;
    }
}
