/*
 * Continuation for a suspended FlowCollector emit call that records the resume value and re-enters
 * emit.
 */
package com.belretec.messenger.support;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class EmitContinuation3 extends ContinuationImpl {
    public int label;
    public final FlowCollector owner;
    public Object result;

    public EmitContinuation3(FlowCollector flowEmitter, Continuation continuation) {
        super(continuation);
        this.owner = flowEmitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before calling owner.emit with a null value and this
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
