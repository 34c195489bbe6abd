/*
 * Continuation frame for a suspending call on collector: resuming it records the result, marks the
 * frame, and calls collector.emit again with a null value and this frame as the continuation.
 */
package com.belretec.messenger.support;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowEmitContinuation extends ContinuationImpl {
    public FlowCollector sourceCollector;
    public Object result;
    public int label;
    public Object savedValue;
    public final FlowCollector collector;

    public FlowEmitContinuation(FlowCollector collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks the frame as being resumed, following Kotlin's
        // suspend state-machine convention.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
