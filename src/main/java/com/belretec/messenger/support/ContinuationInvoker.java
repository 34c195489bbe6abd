/*
 * Suspend lambda whose body calls the owner's onInvoke callback once and completes with Unit; it
 * contains no suspension point. invoke uses create to build a fresh instance bound to the given
 * completion and then runs its body, so each call gets its own continuation while sharing the same
 * owner.
 */
package com.belretec.messenger.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContinuationInvoker extends SuspendLambda implements Function2 {
    public final ContinuationOwner this$0;

    public ContinuationInvoker(ContinuationOwner continuationOwner, Continuation continuation) {
        super(2, continuation);
        this.this$0 = continuationOwner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ContinuationInvoker(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope argument is only cast; the new instance keeps nothing but the owner and the
        // completion.
        return ((ContinuationInvoker) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        this.this$0.onInvoke.invoke();
        return Unit.INSTANCE;
    }
}
