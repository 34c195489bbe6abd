package com.belretec.messenger.support;

public final class FlowEmitContinuation extends ContinuationImpl {
    public SafeFlowCollector sourceCollector;
    public Object result;
    public int label;
    public Object savedValue;
    public final SafeFlowCollector collector;

    public FlowEmitContinuation(SafeFlowCollector collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label so that emit treats this call as a resumption of this
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
