/*
 * Coroutine body that posts a submit-failed error snackbar to the ChatViewModel's toastEvents and
 * finishes without suspending. invoke builds a fresh instance through create, bound to the same
 * host, and runs it with Unit as the resume value.
 */
package com.belretec.messenger.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import se.mathem.mathem.R;

public final class SubmitFailureSnackbarAction extends SuspendBlock implements Function2 {
    public final ChatViewModel host;

    public SubmitFailureSnackbarAction(ChatViewModel chatViewModel, CoroutineContinuation continuation) {
        super(2, continuation);
        this.host = chatViewModel;
    }

    @Override
    public final CoroutineContinuation create(Object obj, CoroutineContinuation continuation) {
        return new SubmitFailureSnackbarAction(this.host, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((SubmitFailureSnackbarAction) create((LaunchScope) scope, (CoroutineContinuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        ResultUtils.checkResult(obj);
        // The model gets the error icon, null as its middle argument, and the submit-failed text.
        this.host.toastEvents.post(new SnackbarUiModel(R.drawable.ic_dixa_snackbar_error, null, R.string.dixa_form_submit_failed_snackbar_text));
        return Unit.INSTANCE;
    }
}
