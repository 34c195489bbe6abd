/*
 * Zero-argument callback that, by kind, either hands a WebviewViewModel and a Function1 to
 * onBackClicked (kind 0) or two MutableState objects to reloadOnRetry (any other kind), returning
 * the handler's result.
 */
package no.norsatix.tienda.feature.webview.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.feature.webview.WebviewViewModel;

public final class WebViewAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public WebViewAction(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return WebViewScreenKt$WebViewScreen$7.onBackClicked((WebviewViewModel) this.target, (Function1) this.extra);
            default:
                // Target and extra are both MutableState here, so their order fixes which one the
                // handler sees first.
                return WebViewScreenKt$WebViewScreen$8.reloadOnRetry((MutableState) this.target, (MutableState) this.extra);
        }
    }
}
