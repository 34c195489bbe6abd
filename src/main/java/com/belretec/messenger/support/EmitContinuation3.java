package com.belretec.messenger.support;

public final class EmitContinuation3 extends ResumableContinuation {
    public int label;
    public final FlowEmitter owner;
    public Object result;

    public EmitContinuation3(FlowEmitter flowEmitter, CoroutineContinuation continuation) {
        super(continuation);
        this.owner = flowEmitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label while keeping its other bits, then re-enters emit with this
        // continuation and a null value.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
