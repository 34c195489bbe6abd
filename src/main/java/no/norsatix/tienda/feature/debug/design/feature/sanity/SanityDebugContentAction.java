/*
 * Binds a retry action for the Sanity debug content, and each invoke hands the captured
 * MutableValue and Function1 to the retry function and returns its result.
 */
package no.norsatix.tienda.feature.debug.design.feature.sanity;

import com.belretec.messenger.support.MutableValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SanityDebugContentAction implements Function0 {
    public final Function1 onAction;
    public final MutableValue onRetry;

    public SanityDebugContentAction(Function1 function1, MutableValue mutableValue) {
        this.onAction = function1;
        this.onRetry = mutableValue;
    }

    @Override
    public final Object invoke() {
        Function1 onAction = this.onAction;
        // The MutableValue goes first and the Function1 second, the reverse of the constructor's
        // argument order.
        return SanityDebugScreenKt$SanityDebugScreenContent$1$1$1.retry(this.onRetry, onAction);
    }
}
