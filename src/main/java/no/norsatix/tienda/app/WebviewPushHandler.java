package no.norsatix.tienda.app;

import androidx.navigation.NavHostController;
import com.ramcosta.composedestinations.manualcomposablecalls.ManualComposableCallsBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.feature.webview.WebviewPushViewModel;

public final class WebviewPushHandler implements Function1 {
    public final int kind;
    public final Object target;

    public WebviewPushHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        // Only kind 0 goes to the webview push view model. Every other kind casts target to NavHostController,
        // so target's type must match kind.
        switch (kind) {
            case 0:
                ((WebviewPushViewModel) target).pushReceived((String) value);
                return Unit.INSTANCE;
            default:
                MainActivity$onCreate$1$5$1$2.configureNavHost((NavHostController) target, (ManualComposableCallsBuilder) value);
                return Unit.INSTANCE;
        }
    }
}
