/*
 * Continuation for SuspendTarget.perform with fields for a label, owner, channel, index, progress
 * and result; on resume it stores the result, sets label's sign bit without touching its lower
 * bits, and calls host.perform again with zeros, null and itself.
 */
package com.belretec.messenger.support;

public final class SuspendedCallContinuation extends ContinuationImpl {
    public int label;
    public SuspendTarget owner;
    public ChannelHandle channel;
    public int index;
    public float progress;
    public Object result;
    public final SuspendTarget host;

    public SuspendedCallContinuation(SuspendTarget host, ContinuationImpl completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.perform(0, 0.0f, null, this);
    }
}
