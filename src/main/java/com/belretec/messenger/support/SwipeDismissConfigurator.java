package com.belretec.messenger.support;

import androidx.annotation.NonNull;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeDismissConfigurator {
    public DismissListener listener;

    public SwipeDismissConfigurator(@NonNull SwipeDismissBehavior<?> swipeDismissBehavior) {
        // Throws NullPointerException on a null behavior before any field is written.
        swipeDismissBehavior.getClass();
        // Each value is clamped to the range 0 to 1, so 0.1 and 0.6 pass through unchanged.
        swipeDismissBehavior.Y = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        swipeDismissBehavior.Z = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        swipeDismissBehavior.w = 0;
    }
}
