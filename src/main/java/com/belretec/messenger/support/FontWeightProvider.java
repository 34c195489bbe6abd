/*
 * Reads the font weight adjustment from the current resource Configuration of a Context; the class
 * holds no state, so one shared INSTANCE serves every caller.
 */
package com.belretec.messenger.support;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class FontWeightProvider {

    public static final FontWeightProvider INSTANCE = new FontWeightProvider();

    public final int getFontWeightAdjustment(@NotNull Context context) {
        android.content.res.Configuration configuration = context.getResources().getConfiguration();
        return configuration.fontWeightAdjustment;
    }
}
