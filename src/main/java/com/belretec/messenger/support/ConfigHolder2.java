package com.belretec.messenger.support;

/**
 * Abstract, so it only serves as a holder for this shared constant.
 */
public abstract class ConfigHolder2 {
    public static final ConfigOption DEFAULT = ConfigOption.DEFAULT;
}
