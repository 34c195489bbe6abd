package com.belretec.messenger.support;

public final class DualStateHolder {

    public final ValueTracker leftState;

    public final ValueTracker rightState;
    /**
     * Starts at zero; it is public and mutable.
     */
    public long nanos;

    public DualStateHolder() {
        ValueTracker valueTracker;
        ValueTracker valueTracker2;
        TrackingMode trackingMode;
        // Both trackers get the same arguments, so left and right start identical.
        valueTracker = new ValueTracker(false, trackingMode = TrackingMode.Lsq2, 1, null);
        this.leftState = valueTracker;
        valueTracker2 = new ValueTracker(false, trackingMode, 1, null);
        this.rightState = valueTracker2;
        Platform.INSTANCE.getClass();
    }
}
