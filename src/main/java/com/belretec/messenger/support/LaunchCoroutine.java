/*
 * Suspend lambda taking a scope and a continuation that launches a CoroutineBody for a
 * SearchController and a name. invoke first makes a fresh copy through create, with the scope
 * bound, and then runs invokeSuspend on that copy with Unit.
 */
package com.belretec.messenger.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LaunchCoroutine extends SuspendBlock implements Function2 {
    public Object scope;
    public final SearchController owner;
    public final String name;


    public LaunchCoroutine(SearchController searchController, String str, ContinuationHandle continuation) {
        super(2, continuation);
        this.owner = searchController;
        this.name = str;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        // Each run gets its own copy so this instance's scope field is never shared between runs;
        // the copy keeps owner and name.
        LaunchCoroutine launchCoroutine = new LaunchCoroutine(this.owner, this.name, continuation);
        launchCoroutine.scope = obj;
        return launchCoroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LaunchCoroutine) create((ScopeHandle) coroutineScope, (ContinuationHandle) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        // A failure result handed in is rethrown here, before anything is launched.
        ResultUtils.throwOnFailure(obj);
        return CoroutineLaunchers.launch((ScopeHandle) this.scope, null, null, new CoroutineBody(this.owner, this.name, null), 3);
    }
}
