/*
 * Computes a retry delay for a priority from its configured delta, tripling with each attempt,
 * then raises it to at least the time left before deadline j and caps it at that priority's
 * maximum delay.
 */
package com.belretec.messenger.support;

import java.util.Map;

public abstract class BackoffCalculator {
    public abstract Clock getClock();

    public final long computeBackoff(EventPriority priority, long j, int i) {
        long remaining = j - getClock().getTime();
        BackoffConfig config = (BackoffConfig) getLimits().get(priority);
        long delta = config.getDelta();
        long j2 = 2;
        if (delta > 1) {
            j2 = delta;
        }
        return Math.min(Math.max((long) (Math.pow(3.0d, (double) (i - 1)) * ((double) delta) * Math.max(1.0d, Math.log(10000.0d) / Math.log(j2 * (i - 1)))), remaining), config.getMaxDelay());
    }

    public abstract Map getLimits();
}
