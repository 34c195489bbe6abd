/*
 * Records once, at construction, whether the camera quirks include AutoFlashUnderExposedQuirk;
 * enabled is a separate mutable flag that starts false.
 */
package com.belretec.messenger.support;
import androidx.camera.core.impl.Quirks;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.quirk.AutoFlashUnderExposedQuirk;

/**
 * A class responsible for checks related to auto-flash mode.
 */
public final class AutoFlashQuirkChecker {

    public final boolean hasAutoFlashQuirk;
    public boolean enabled = false;

    public AutoFlashQuirkChecker(@NonNull Quirks cameraQuirks) {
        // Only the quirk's presence counts; get returning null means it is absent.
        hasAutoFlashQuirk = cameraQuirks.get(
                AutoFlashUnderExposedQuirk.class) != null;
    }
}
