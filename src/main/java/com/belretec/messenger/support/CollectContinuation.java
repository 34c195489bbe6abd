/*
 * Resumes a suspended flow collection: when the coroutine runtime calls invokeSuspend, the result
 * is saved and emit runs again on the same collector with this continuation.
 */
package com.belretec.messenger.support;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectContinuation extends ContinuationImpl {
    public FlowCollector pendingCollector;
    public Object pendingValue;
    public Object savedResult;
    public int stateBits;
    public final FlowCollector flowCollector;

    public CollectContinuation(FlowCollector collector, Continuation continuation) {
        super(continuation);
        this.flowCollector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        // Sets the top bit, making stateBits negative, before emit is entered again.
        stateBits |= Integer.MIN_VALUE;
        return this.flowCollector.emit(null, this);
    }
}
