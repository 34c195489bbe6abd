package com.belretec.messenger.support;

import androidx.annotation.NonNull;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeDismissConfigurator {
    public SwipeDismissBehavior.OnDismissListener listener;

    public SwipeDismissConfigurator(@NonNull SwipeDismissBehavior<?> swipeDismissBehavior) {
        // Throws NullPointerException on a null behavior before any field is written.
        swipeDismissBehavior.getClass();
        // The setters clamp each value to the range 0 to 1, so 0.1 and 0.6 pass through unchanged.
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        swipeDismissBehavior.setSwipeDirection(0);
    }
}
