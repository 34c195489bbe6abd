/*
 * Single shared PlatformHook instance that declares no members of its own.
 */
package com.belretec.messenger.support;

public final class DefaultPlatformHook implements PlatformHook {
    public static final DefaultPlatformHook INSTANCE = new DefaultPlatformHook();
}
