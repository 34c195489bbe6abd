/*
 * Holds two one-dimensional velocity trackers built the same way, with false and the Lsq2
 * strategy. It also has a public long nanos that stays zero until something writes it.
 */
package com.belretec.messenger.support;
import androidx.compose.ui.input.pointer.util.VelocityTracker1D;

public final class DualStateHolder {

    public final VelocityTracker1D leftState;

    public final VelocityTracker1D rightState;
    public long nanos;

    public DualStateHolder() {
        VelocityTracker1D valueTracker;
        VelocityTracker1D valueTracker2;
        VelocityTracker1D.Strategy trackingMode;
        // trackingMode is assigned inside this expression so that the second tracker reuses the
        // same strategy.
        valueTracker = new VelocityTracker1D(false, trackingMode = VelocityTracker1D.Strategy.Lsq2);
        this.leftState = valueTracker;
        valueTracker2 = new VelocityTracker1D(false, trackingMode);
        this.rightState = valueTracker2;
    }
}
