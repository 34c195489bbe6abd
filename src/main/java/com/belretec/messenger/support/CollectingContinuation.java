/*
 * Holds the resume state of a suspended collect on a fixed flow, chained to the continuation
 * passed to the constructor; each resumption calls collect again with this object, whose public
 * label and result carry the step and the value across that call.
 */
package com.belretec.messenger.support;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectingContinuation extends ContinuationImpl {
    public FlowCollector collectorTarget;
    public final Flow flow;
    public Flow flowSource;
    public int label;
    public Object result;

    public CollectingContinuation(Flow flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    // Stores the resumed result, flags the label and re-enters collect.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, so the step number held in the low
        // bits of label stays unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
