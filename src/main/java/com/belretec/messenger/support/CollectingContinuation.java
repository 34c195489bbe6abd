package com.belretec.messenger.support;

public final class CollectingContinuation extends ContinuationImpl {
    public FlowCollector collectorTarget;
    public final SourceFlow flow;
    public SourceFlow flowSource;
    public int label;
    public Object result;

    public CollectingContinuation(SourceFlow flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    // Stores the resumed result, flags the label and re-enters collect.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the high bit marks the call to collect as a resumption of this continuation
        // rather than a new collection.
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
