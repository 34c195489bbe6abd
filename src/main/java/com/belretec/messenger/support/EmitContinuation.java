package com.belretec.messenger.support;

public final class EmitContinuation extends ContinuationImpl {
    public final FlowEmitter collector;
    public int label;
    public Object result;

    public EmitContinuation(FlowEmitter collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label tells emit to resume with this continuation rather than build a
        // new one.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
