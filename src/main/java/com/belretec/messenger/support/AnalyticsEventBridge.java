/*
 * Adapts the MeasurementApi calls onto one MeasurementEngine. Writes such as the user ID, default
 * parameters, events and conditional properties are wrapped in command objects and passed to
 * engine.execute without waiting. Reads of screen name, screen class, app ID, cached instance ID
 * and event ID instead put a fresh ResultWaiter inside a QueryCommand, block on it for a bounded
 * wait and unwrap the reply to the expected type. Three lookups call the engine directly and
 * return its answer unchanged.
 */
package com.belretec.messenger.support;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AnalyticsEventBridge implements MeasurementApi {
    public final MeasurementEngine analytics;

    public AnalyticsEventBridge(MeasurementEngine analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void setUserId(String value) {
        MeasurementEngine engine = this.analytics;
        // The trailing code picks the string command's action: 1 sets the user ID here, and 0
        // clears a conditional property below.
        engine.execute(new StringCommand(engine, value, 1));
    }

    @Override
    public final int getMaxUserProperties(String name) {
        return analytics.getMaxUserProperties(name);
    }

    @Override
    public final void clearConditionalUserProperty(String value) {
        MeasurementEngine engine = this.analytics;
        engine.execute(new StringCommand(engine, value, 0));
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle) {
        MeasurementEngine engine = this.analytics;
        engine.execute(new BundleCommand(engine, bundle, 0));
    }

    @Override
    public final String getScreenName() {
        MeasurementEngine engine = this.analytics;
        ResultWaiter waiter = new ResultWaiter();
        // Query code 1 asks for the screen name; each query method passes its own code from 0 to
        // 4.
        engine.execute(new QueryCommand(engine, waiter, 1));
        return (String) ResultWaiter.unwrap(waiter.awaitResult(500L), String.class);
    }

    @Override
    public final Map getUserProperties(String origin, String prefix, boolean includeInternal) {
        return analytics.getUserProperties(origin, prefix, includeInternal);
    }

    @Override
    public final String getScreenClass() {
        MeasurementEngine engine = this.analytics;
        ResultWaiter waiter = new ResultWaiter();
        engine.execute(new QueryCommand(engine, waiter, 2));
        return (String) ResultWaiter.unwrap(waiter.awaitResult(500L), String.class);
    }

    @Override
    public final void logEvent(String origin, String name, Bundle bundle) {
        MeasurementEngine engine;
        (engine = this.analytics).execute(new EventCommand(engine, origin, name, bundle, true, 2));
    }

    @Override
    public final String getCachedInstanceId() {
        MeasurementEngine engine = this.analytics;
        ResultWaiter waiter = new ResultWaiter();
        engine.execute(new QueryCommand(engine, waiter, 0));
        // This read waits with a limit of 50 rather than the 500 used by the other queries, so it
        // gives up sooner.
        return (String) ResultWaiter.unwrap(waiter.awaitResult(50L), String.class);
    }

    @Override
    public final String getAppId() {
        MeasurementEngine engine = this.analytics;
        ResultWaiter waiter = new ResultWaiter();
        engine.execute(new QueryCommand(engine, waiter, 4));
        return (String) ResultWaiter.unwrap(waiter.awaitResult(500L), String.class);
    }

    @Override
    public final void setConditionalUserProperty(String origin, String name, Bundle bundle) {
        MeasurementEngine engine;
        (engine = this.analytics).execute(new PropertyCommand(engine, origin, name, bundle, 1));
    }

    @Override
    public final List getConditionalUserProperties(String origin, String prefix) {
        return analytics.getConditionalUserProperties(origin, prefix);
    }

    @Override
    public final long generateEventId() {
        MeasurementEngine engine = this.analytics;
        ResultWaiter waiter = new ResultWaiter();
        engine.execute(new QueryCommand(engine, waiter, 3));
        Long id = (Long) ResultWaiter.unwrap(waiter.awaitResult(500L), Long.class);
        long result;
        // A null from unwrap falls back to a locally derived ID instead of returning null, so
        // callers always get a long.
        if (id == null) {
            // No value arrived in time, so derive one locally
            long nanoTime = System.nanoTime();
            // Dereferences the engine clock, so a null clock throws NullPointerException before
            // any ID is made.
            engine.clock.getClass();
            long seed = nanoTime ^ System.currentTimeMillis();
            // Adds the pre-incremented counter to a random long: nextLong of 100 with eventCounter
            // 4 gives 105 and leaves the counter at 5. Very large values wrap around in long
            // arithmetic.
            result = new Random(seed).nextLong() + ++engine.eventCounter;
        } else {
            result = id;
        }
        return result;
    }
}
