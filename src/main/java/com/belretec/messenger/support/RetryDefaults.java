/*
 * Fixed RetryPolicy values: 300 ms initial delay, 400 ms maximum, a multiplier of 2, zero offset,
 * Float.MAX_VALUE as the value bound, and 16 for spacing and padding.
 */
package com.belretec.messenger.support;

public final class RetryDefaults implements RetryPolicy {
    @Override
    public final long getInitialDelayMillis() {
        return 300L;
    }

    @Override
    public final long getMaxDelayMillis() {
        return 400L;
    }

    @Override
    public final float getMultiplier() {
        return 2.0f;
    }

    @Override
    public final long getDelayOffset() {
        // Reads DelayDefaults.NONE, which loads that class, and then returns 0.
        DelayDefaults.NONE.getClass();
        return 0L;
    }

    @Override
    public final float getMaxValue() {
        return Float.MAX_VALUE;
    }

    @Override
    public final float getSpacing() {
        return 16.0f;
    }

    @Override
    public final float getPadding() {
        return 16.0f;
    }
}
