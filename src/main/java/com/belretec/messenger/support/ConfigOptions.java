/*
 * Immutable Play services API options that copy an enabled flag and a name from a builder, with
 * equality and hashing based on just those two fields.
 */
package com.belretec.messenger.support;
import com.google.android.gms.common.api.Api;

import java.util.Arrays;

public final class ConfigOptions implements Api.ApiOptions.Optional {
    public static final ConfigOptions DEFAULT;
    public final boolean enabled;
    public final String name;

    static {
        // DEFAULT takes whatever enabled and name a fresh builder starts with.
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
        // The first term compares two nulls and is always true, so the result rests on enabled and
        // name, matching the fields hashed below.
        return java.util.Objects.equals(null, null) && this.enabled == configOptions.enabled && java.util.Objects.equals(this.name, configOptions.name);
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
